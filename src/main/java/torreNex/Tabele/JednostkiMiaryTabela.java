/*
 * Holds the names for the JM table and builds its CREATE and DROP statements from them.
 */
package torreNex.Tabele;

public class JednostkiMiaryTabela
{

    private String nazwaTabeli  =  "JM";

    /**
     * kol_id maps to KOD_JM and kol_opis maps to NAZWA, so the getters return those column names,
     * not the field names.
     */
    private String kol_id       =   "KOD_JM";
    private String kol_opis     =   "NAZWA";

    public String stworzTabele()
    {
        // KOD_JM is a TEXT(10) key, so each unit code has one row.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_id + " TEXT(10) PRIMARY KEY, " + this.kol_opis + " TEXT(20));";
    }

    public String usunTabele()
    {
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    public String getNazwaTabeli()
    {
        return this.nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli)
    {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_id()
    {
        return this.kol_id;
    }

    public void setKol_id(String kol_id)
    {
        this.kol_id = kol_id;
    }

    public String getKol_opis()
    {
        return this.kol_opis;
    }

    public void setKol_opis(String kol_opis)
    {
        this.kol_opis = kol_opis;
    }
}

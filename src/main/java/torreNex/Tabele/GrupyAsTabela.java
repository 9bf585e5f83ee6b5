/*
 * Holds the GRUPYAS table and column names and builds its CREATE and DROP statements from them,
 * reading each field when the statement is built.
 */
package torreNex.Tabele;

public class GrupyAsTabela
{

    private String nazwaTabeli                      = "GRUPYAS";

    private String kol_grupa                       = "GRUPA";
    private String kol_nazwa                       = "NAZWA";


    public String stworzTabele()
    {
        // GRUPA is the TEXT(5) key, giving one row per group code. Once GRUPYAS exists, IF NOT
        // EXISTS makes a rerun with renamed columns do nothing.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_grupa + " TEXT(5) PRIMARY KEY, " + this.kol_nazwa +
                " INTEGER);";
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

    public String getKol_grupa()
    {
        return this.kol_grupa;
    }

    public void setKol_grupa(String kol_grupa)
    {
        this.kol_grupa = kol_grupa;
    }

    public String getKol_nazwa()
    {
        return this.kol_nazwa;
    }

    public void setKol_nazwa(String kol_nazwa)
    {
        this.kol_nazwa = kol_nazwa;
    }
}

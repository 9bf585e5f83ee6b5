/*
 * Holds the names for the FORMYZAPLATY table and builds its CREATE and DROP statements from them.
 * Both statements read nazwaTabeli when called, so a setNazwaTabeli call between them makes the
 * drop aim at a different table than the one created.
 */
package torreNex.Tabele;

public class FormyZaplatyTabela
{

    private String nazwaTabeli                      = "FORMYZAPLATY";

    private String kol_jakPlaci                     = "JAKPLACI";
    private String kol_opis                      = "OPIS";



    public String stworzTabele()
    {
        // JAKPLACI is the integer key, so each code has one OPIS, declared as up to 25 characters.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_jakPlaci + " INTEGER PRIMARY KEY, " + this.kol_opis +
                " TEXT(25));";
    }

    public String getNazwaTabeli()
    {
        return this.nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli)
    {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_jakPlaci()
    {
        return this.kol_jakPlaci;
    }

    public void setKol_jakPlaci(String kol_jakPlaci)
    {
        this.kol_jakPlaci = kol_jakPlaci;
    }

    public String getKol_opis()
    {
        return this.kol_opis;
    }

    public void setKol_opis(String kol_opis)
    {
        this.kol_opis = kol_opis;
    }

    public String usunTabele()
    {
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

}

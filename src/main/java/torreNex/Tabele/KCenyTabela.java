/*
 * Builds CREATE and DROP statements for KCENY. Its name fields have no getters or setters, so the
 * defaults are always used.
 */
package torreNex.Tabele;

public class KCenyTabela
{

    private String nazwaTabeli                      = "KCENY";

    private String kol_asort                        = "ASORT";
    private String kol_kod                          = "KOD";
    private String kol_trasa                        = "TRASA";
    private String kol_cena                         = "CENA";
    private String kol_prom                         = "PROM";
    private String kol_rabat                        = "RABAT";



    public String stworzTabele()
    {
        // There is one row per KOD and ASORT pair, and inserting the same pair again violates the
        // primary key. KOD is TEXT(5) here, not INTEGER as in the KLIENCI table.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_kod
                + " TEXT(5), " + this.kol_asort + " TEXT(20), " + this.kol_trasa +
                " TEXT(5), " + kol_cena + " REAL, " + this.kol_prom + " TEXT(1), " +
                this.kol_rabat + " REAL, PRIMARY KEY(KOD, ASORT));";
    }

    public String usunTabele()
    {
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

}

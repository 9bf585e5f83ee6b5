/*
 * Keeps the KARTAS table and column names as mutable fields and builds its CREATE and DROP
 * statements from them on each call. Nothing here runs SQL; the caller executes the returned
 * strings. Most fields have a getter and setter pair. The columns are created in a different order
 * from the one in which the fields are declared.
 */
package torreNex.Tabele;

/**
 * Describes KARTAS, one row per assortment. kol_kolor maps to KOD_KOLOR and kol_przelJm maps to
 * PRZEL_JM. Each getter returns the name that the next stworzTabele or usunTabele call uses.
 * Changing a name after the table is created points later queries at a column that does not exist
 * in the stored table.
 */
public class KartasTabela
{

    /**
     * Concatenated unquoted into both statements, so it must stay a valid SQL identifier without
     * spaces.
     */
    private String nazwaTabeli                  = "KARTAS";

    private String kol_asort                    = "ASORT";
    private String kol_nazwa                    = "NAZWA";
    private String kol_jm                       = "JM";
    private String kol_kolor                    = "KOD_KOLOR";
    private String kol_model                    = "MODEL";
    private String kol_rozmiar                  = "ROZMIAR";
    private String kol_grupa                    = "GRUPA";
    private String kol_stawka_vat               = "STAWKA_VAT";
    private String kol_kod_vat                  = "KOD_VAT";
    private String kol_konstruk                 = "KONSTRUK";
    private String kol_przelJm                  = "PRZEL_JM";
    private String kol_ftp                      = "FTP";



    public String stworzTabele()
    {
        // Column positions follow this order, not the field order: ASORT 0, NAZWA 1, JM 2, GRUPA
        // 3, STAWKA_VAT 4, KOD_VAT 5, MODEL 6, ROZMIAR 7, KOD_KOLOR 8, KONSTRUK 9, PRZEL_JM 10,
        // FTP 11. Code that reads columns by index must use these positions.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "("
                + this.kol_asort + " TEXT(20) PRIMARY KEY, "
                + this.kol_nazwa + " TEXT(40), "
                + this.kol_jm + " TEXT(5), "
                + this.kol_grupa + " TEXT(4), "
                + this.kol_stawka_vat + " INTEGER, "
                + this.kol_kod_vat + " TEXT(2), "
                + this.kol_model + " TEXT(15), "
                + this.kol_rozmiar + " TEXT(10), "
                + this.kol_kolor + " TEXT(15), "
                + this.kol_konstruk + " TEXT(10), "
                + this.kol_przelJm + " REAL, "
                + this.kol_ftp + " TEXT(1));";
    }

    public String usunTabele()
    {
        // Uses IF EXISTS, so dropping a table that was never created does not fail.
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    public String getKol_kod_vat()
    {
        return this.kol_kod_vat;
    }

    public void setKol_kod_vat(String kol_kod_vat)
    {
        // Affects only statements built after the call, so a table already holding KOD_VAT keeps
        // that name.
        this.kol_kod_vat = kol_kod_vat;
    }

    public String getKol_konstruk()
    {
        return this.kol_konstruk;
    }

    public void setKol_konstruk(String kol_konstruk)
    {
        this.kol_konstruk = kol_konstruk;
    }

    public String getKol_ftp()
    {
        return this.kol_ftp;
    }

    public void setKol_ftp(String kol_ftp)
    {
        this.kol_ftp = kol_ftp;
    }

    public String getNazwaTabeli()
    {
        return this.nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli)
    {
        // Calling this between stworzTabele and usunTabele sends the drop to the new name and
        // leaves the first table in place.
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_asort()
    {
        return this.kol_asort;
    }

    /**
     * ASORT is the primary key, so renaming it changes which column later CREATE statements key
     * on.
     */
    public void setKol_asort(String kol_asort)
    {
        this.kol_asort = kol_asort;
    }

    public String getKol_nazwa()
    {
        return this.kol_nazwa;
    }

    public void setKol_nazwa(String kol_nazwa)
    {
        this.kol_nazwa = kol_nazwa;
    }

    public String getKol_jm()
    {
        return this.kol_jm;
    }

    public void setKol_jm(String kol_jm)
    {
        this.kol_jm = kol_jm;
    }

    public String getKol_kolor()
    {
        return this.kol_kolor;
    }

    public void setKol_kolor(String kol_kolor)
    {
        this.kol_kolor = kol_kolor;
    }

    public String getKol_model()
    {
        return this.kol_model;
    }

    public void setKol_model(String kol_model)
    {
        this.kol_model = kol_model;
    }

    public String getKol_rozmiar()
    {
        return this.kol_rozmiar;
    }

    public void setKol_rozmiar(String kol_rozmiar)
    {
        this.kol_rozmiar = kol_rozmiar;
    }

    /**
     * GRUPA is TEXT(4) here, while GrupyAsTabela declares its GRUPA key as TEXT(5).
     */
    public String getKol_grupa()
    {
        return this.kol_grupa;
    }

    public void setKol_grupa(String kol_grupa)
    {
        this.kol_grupa = kol_grupa;
    }

    public String getKol_stawka_vat()
    {
        return this.kol_stawka_vat;
    }

    public void setKol_stawka_vat(String kol_stawka_vat)
    {
        this.kol_stawka_vat = kol_stawka_vat;
    }

}

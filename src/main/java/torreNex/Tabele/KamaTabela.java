/*
 * Holds the KAMA table and column names and builds CREATE and DROP statements from the current
 * values, with one row per ASORT. A setter changes only statements built afterwards. A table that
 * already exists keeps its columns, since the CREATE uses IF NOT EXISTS.
 */
package torreNex.Tabele;

public class KamaTabela
{

    private String nazwaTabeli                      = "KAMA";

    private String kol_asort                        = "ASORT";
    private String kol_stan                         = "STAN";
    private String kol_wskPlan                      = "WSK_PLAN";
    private String kol_ileZamow                     = "ILE_ZAMOW";
    /**
     * Maps to IL_ZLEC, not ILE_ZLEC as the field above might suggest, so SQL must use the getter's
     * value.
     */
    private String kol_ileZlec                      = "IL_ZLEC";
    private String kol_flaga                        = "FLAGA";




    public String stworzTabele()
    {
        // STAN, ILE_ZAMOW and IL_ZLEC are NUMERIC, so they can hold whole or fractional amounts.
        // WSK_PLAN is a one-character TEXT and FLAGA is an INTEGER.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_asort + " TEXT(20) PRIMARY KEY, " + this.kol_stan +
                " NUMERIC, " + this.kol_wskPlan + " TEXT(1), " + this.kol_ileZamow + " NUMERIC, " + this.kol_ileZlec +
                " NUMERIC, " + this.kol_flaga + " INTEGER);";
    }

    public String usunTabele()
    {
        // Drops by the current nazwaTabeli, so calling setNazwaTabeli after creation makes this
        // target the new name. IF EXISTS keeps a missing table from raising an error.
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

    public String getKol_ileZlec()
    {
        return this.kol_ileZlec;
    }

    public void setKol_ileZlec(String kol_ileZlec)
    {
        this.kol_ileZlec = kol_ileZlec;
    }

    public String getKol_asort()
    {
        return this.kol_asort;
    }

    public void setKol_asort(String kol_asort)
    {
        this.kol_asort = kol_asort;
    }

    public String getKol_stan()
    {
        return this.kol_stan;
    }

    public void setKol_stan(String kol_stan)
    {
        this.kol_stan = kol_stan;
    }

    public String getKol_wskPlan()
    {
        return this.kol_wskPlan;
    }

    public void setKol_wskPlan(String kol_wskPlan)
    {
        this.kol_wskPlan = kol_wskPlan;
    }

    public String getKol_ileZamow()
    {
        return this.kol_ileZamow;
    }

    public void setKol_ileZamow(String kol_ileZamow)
    {
        this.kol_ileZamow = kol_ileZamow;
    }

    public String getKol_flaga()
    {
        return this.kol_flaga;
    }

    public void setKol_flaga(String kol_flaga)
    {
        this.kol_flaga = kol_flaga;
    }
}

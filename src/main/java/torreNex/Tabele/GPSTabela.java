/*
 * Holds the GPS table and column names and builds CREATE and DROP statements from the current
 * field values, with one row per KOD.
 */
package torreNex.Tabele;

public class GPSTabela
{
    private String nazwaTabeli                      = "GPS";

    private String kol_kod                          = "KOD";
    /**
     * kol_wysokosc maps to GPS_Y, and the next field, kol_dlugosc, maps to GPS_X.
     */
    private String kol_wysokosc                     = "GPS_Y";
    private String kol_dlugosc                      = "GPS_X";


    public String stworzTabele()
    {
        // Both coordinates default to 999. A row inserted with only KOD, for example KOD 15,
        // therefore reads back as 999 and 999 rather than NULL.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_kod +
                " INTEGER PRIMARY KEY, " + this.kol_wysokosc + " REAL DEFAULT 999, " + this.kol_dlugosc + " REAL DEFAULT 999);";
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

    public String getKol_kod()
    {
        return this.kol_kod;
    }

    public void setKol_kod(String kol_kod)
    {
        this.kol_kod = kol_kod;
    }

    public String getKol_wysokosc()
    {
        return this.kol_wysokosc;
    }

    public void setKol_wysokosc(String kol_wysokosc)
    {
        this.kol_wysokosc = kol_wysokosc;
    }

    public String getKol_dlugosc()
    {
        return this.kol_dlugosc;
    }

    public void setKol_dlugosc(String kol_dlugosc)
    {
        this.kol_dlugosc = kol_dlugosc;
    }

}

/*
 * Holds the table and column names for CENNIK and turns them into CREATE and DROP statements.
 * Nothing here touches a database, so the caller must run the returned strings. Names are read
 * when each statement is built, so calling a setter first changes the next SQL.
 */
package torreNex.Tabele;

import android.util.Log;

public class CennikTabela
{
    private String nazwaTabeli = "CENNIK";

    private String kol_asort = "ASORT";
    private String kol_idCeny = "ID";
    private String kol_cena = "CENA";
    private String kol_prom = "PROM";


    public String stworzTabele()
    {
        // Logs under tag CENNIK on every call, even though the method only builds a string.
        Log.d("CENNIK", "WESZLO");
        // With the defaults, rows are keyed on the pair ASORT and ID, so one ASORT value may have
        // rows under several price ids.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "(" + this.kol_asort
                + " TEXT(20), " + this.kol_idCeny + " TEXT(5), " + this.kol_cena +
                " NUMERIC, " + this.kol_prom + " INTEGER,PRIMARY KEY(" + this.kol_asort + ", " + this.kol_idCeny + "));";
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

    public String getKol_asort()
    {
        return this.kol_asort;
    }

    public void setKol_asort(String kol_asort)
    {
        this.kol_asort = kol_asort;
    }

    public String getKol_idCeny()
    {
        return this.kol_idCeny;
    }

    public void setKol_idCeny(String kol_idCeny)
    {
        this.kol_idCeny = kol_idCeny;
    }

    public String getKol_cena()
    {
        return this.kol_cena;
    }

    public void setKol_cena(String kol_cena)
    {
        this.kol_cena = kol_cena;
    }

    public String getKol_prom()
    {
        return this.kol_prom;
    }

    public void setKol_prom(String kol_prom)
    {
        this.kol_prom = kol_prom;
    }
}

/*
 * Builds the SQL to create and drop SRODEKTRANSPORTU, a two-column table with an INTEGER key ID
 * and a TEXT(20) column OPIS, using names held in fields with setters.
 */
package torreNex.Tabele;

import android.util.Log;

public class SrodekTransTabela  {

    private String nazwaTabeli = "SRODEKTRANSPORTU";
    private String kol_id = "ID";
    private String kol_opis = "OPIS";

    public SrodekTransTabela() {
    }

    /************************  STWORZ TABELE  ******************************/

    /********************************************************
     *              TWORZ TABELE
     ********************************************************/
    public String stworzTabele() {

        // Logs at debug level on every call, even if the table already exists, because only the
        // statement text is produced here.
        Log.d("STWORZ SRTRANSP", "CREATE TABLE");

        // ID is the INTEGER PRIMARY KEY, so each row's ID is unique.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli + "(" +
                this.kol_id + " INTEGER PRIMARY KEY, " +
                this.kol_opis + " TEXT(20));";

    }

    /********************************************************
     *              USUN TABELE
     ********************************************************/
    public String usunTabele() {
        // Reads the table name at call time, so it drops whatever name setNazwaTabeli last set.
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    /************************  GET && SET  ******************************/


    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_id() {
        return kol_id;
    }

    public void setKol_id(String kol_id) {
        this.kol_id = kol_id;
    }

    public String getKol_opis() {
        return kol_opis;
    }

    public void setKol_opis(String kol_opis) {
        this.kol_opis = kol_opis;
    }
}

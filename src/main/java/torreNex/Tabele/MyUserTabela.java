/*
 * Builds, without running it, the SQL that creates and drops the MYUSERS table. The table and
 * column names live in instance fields that have setters. stworzTabele and usunTabele read those
 * fields at call time, so a setter affects the SQL only if it runs first. A name changed after the
 * table exists no longer matches that table. Callers execute the returned strings themselves.
 */
package torreNex.Tabele;

public class MyUserTabela {

    private String nazwaTabeli = "MYUSERS";                /// NAZWA TABELI
    private String kol_login = "LOGIN";                    /// KOL 1.
    private String kol_haslo = "HASLO";                    /// KOL 2.
    private String kol_imie = "IMIE";                    /// KOL 3.
    private String kol_nazwisko = "NAZWISKO";                /// KOL 4.
    private String kol_jd_ph = "ID_PH";                    /// KOL 5.
    /**
     * STATUS and CZY_HASLO become INTEGER columns, unlike the TEXT columns before them.
     */
    private String kol_status = "STATUS";
    private String kol_czy_haslo = "CZY_HASLO";
    /**
     * TRASA is declared TEXT(5), the same as the TRASA columns of TERMINARZ and ZZAMSPRZ.
     */
    private String kol_aktywna_trasa = "TRASA";            /// KOL 8.

    public MyUserTabela() {
    }

    /************************  STWORZ TABELE  ******************************/

    /********************************************************
     *              TWORZ TABELE
     ********************************************************/
    public String stworzTabele() {
        // LOGIN is the primary key, so no two rows may share a LOGIN value. Fields are
        // concatenated as they stand, so a field set to null appears as the word null in the SQL.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli + "(" +
                this.kol_login + " TEXT(15) PRIMARY KEY, " +
                this.kol_haslo + " TEXT(15), " +
                this.kol_imie + " TEXT(20), " +
                this.kol_nazwisko + " TEXT(20)," +
                this.kol_jd_ph + " TEXT(5)," +
                this.kol_status + " INTEGER," +
                this.kol_czy_haslo + " INTEGER, " +
                this.kol_aktywna_trasa + " TEXT(5));";
    }

    /********************************************************
     *              USUN TABELE
     ********************************************************/
    public String usunTabele() {
        // IF EXISTS keeps the drop from failing when the table is absent.
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    /************************  GET && SET  ******************************/


    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        // Affects only SQL built after this call; a table already created under the old name keeps
        // that name. The column setters below follow the same rule.
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_login() {
        return kol_login;
    }

    public void setKol_login(String kol_login) {
        this.kol_login = kol_login;
    }

    public String getKol_haslo() {
        return kol_haslo;
    }

    public void setKol_haslo(String kol_haslo) {
        this.kol_haslo = kol_haslo;
    }

    public String getKol_imie() {
        return kol_imie;
    }

    public void setKol_imie(String kol_imie) {
        this.kol_imie = kol_imie;
    }

    public String getKol_nazwisko() {
        return kol_nazwisko;
    }

    public void setKol_nazwisko(String kol_nazwisko) {
        this.kol_nazwisko = kol_nazwisko;
    }

    public String getKol_jd_ph() {
        return kol_jd_ph;
    }

    public void setKol_jd_ph(String kol_jd_ph) {
        this.kol_jd_ph = kol_jd_ph;
    }

    public String getKol_status() {
        return kol_status;
    }

    public void setKol_status(String kol_status) {
        this.kol_status = kol_status;
    }

    public String getKol_czy_haslo() {
        return kol_czy_haslo;
    }

    public void setKol_czy_haslo(String kol_czy_haslo) {
        this.kol_czy_haslo = kol_czy_haslo;
    }

    public String getKol_aktywna_trasa() {
        return kol_aktywna_trasa;
    }

    public void setKol_aktywna_trasa(String kol_aktywna_trasa) {
        this.kol_aktywna_trasa = kol_aktywna_trasa;
    }
}

/*
 * Produces the SQL that creates and drops the TERMINARZ table. Each column name is held in a field
 * that a setter may replace before stworzTabele or usunTabele is called. Every non-key column gets
 * a default value, so rows can be inserted with only a few columns named. The types noted beside
 * the fields match those in the generated statement.
 */
package torreNex.Tabele;

public class TerminarzTabela {

    private String nazwaTabeli = "TERMINARZ";
    /**
     * KLUCZ becomes the INTEGER PRIMARY KEY and is the only column without a DEFAULT.
     */
    private String kol_klucz = "KLUCZ";
    /**
     * ID_PH is TEXT(5) here, with the same column name and width as in MYUSERS.
     */
    private String kol_idph = "ID_PH";
    private String kol_kod = "KOD"; /// INTEGER
    private String kol_data = "DATA";
    private String kol_godzina = "GODZINA";
    private String kol_uwagi = "UWAGI";
    private String kol_status = "STATUS"; /// INTEGER
    private String kol_nrZamow = "NR_ZAMOW"; // NUMERY ZAMOWIEN KTORE FIGURUJA W TERMINARZU
    private String kol_anul = "ANUL"; //// INTEGER
    private String kol_wyslane = "WYSLANE"; /// INTEGER
    private String kol_paczka = "PACZKA";
    private String kol_GPS_x = "GPS_X"; /// REAL
    private String kol_GPS_y = "GPS_Y"; /// REAL
    /**
     * TRASA defaults to '', as TRASA in ZZAMSPRZ does.
     */
    private String kol_trasa = "TRASA";

    public TerminarzTabela() {
    }

    /********************************************************
     *              TWORZ TABELE
     ********************************************************/
    public String stworzTabele() {
        // Defaults replace NULL for omitted columns: TEXT columns get '' and INTEGER or REAL
        // columns get 0. For example, inserting only KLUCZ and DATA leaves STATUS 0, GPS_X 0 and
        // UWAGI ''. The column order differs from the field order, with STATUS placed before
        // UWAGI, so callers should name columns rather than rely on position.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli + "(" +
                this.kol_klucz + " INTEGER PRIMARY KEY, " +
                this.kol_idph + " TEXT(5) DEFAULT '', " +
                this.kol_kod + " INTEGER DEFAULT 0, " +
                this.kol_data + " TEXT(10) DEFAULT '', " +
                this.kol_godzina + " TEXT(5) DEFAULT '', " +
                this.kol_status + " INTEGER DEFAULT 0, " +
                this.kol_uwagi + " TEXT(40) DEFAULT '', " +
                this.kol_nrZamow + " TEXT(20) DEFAULT '', " +
                this.kol_anul + " INTEGER DEFAULT 0, " +
                this.kol_wyslane + " INTEGER DEFAULT 0, " +
                this.kol_paczka + " TEXT(20) DEFAULT '', " +
                this.kol_GPS_x + " REAL DEFAULT 0, " +
                this.kol_GPS_y + " REAL DEFAULT 0, " +
                this.kol_trasa + " TEXT(5) DEFAULT '');";
    }


    /********************************************************
     *              USUN TABELE
     ********************************************************/
    public String usunTabele() {
        // Drops the table under its current name; IF EXISTS makes this a no-op when the table is
        // absent.
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    /*****************************************  GET && SET  *****************************************/

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        // Only later calls to the two generators see the new name; an existing table is not
        // renamed.
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_kod() {
        return kol_kod;
    }

    public void setKol_kod(String kol_kod) {
        this.kol_kod = kol_kod;
    }

    public String getKol_data() {
        return kol_data;
    }

    public void setKol_data(String kol_data) {
        this.kol_data = kol_data;
    }

    public String getKol_godzina() {
        return kol_godzina;
    }

    public void setKol_godzina(String kol_godzina) {
        this.kol_godzina = kol_godzina;
    }

    public String getKol_status() {
        return kol_status;
    }

    public void setKol_status(String kol_status) {
        this.kol_status = kol_status;
    }

    public String getKol_uwagi() {
        return kol_uwagi;
    }

    public void setKol_uwagi(String kol_uwagi) {
        this.kol_uwagi = kol_uwagi;
    }

    public String getKol_klucz() {
        return kol_klucz;
    }

    public void setKol_klucz(String kol_klucz) {
        this.kol_klucz = kol_klucz;
    }

    public String getKol_idph() {
        return kol_idph;
    }

    public void setKol_idph(String kol_idph) {
        this.kol_idph = kol_idph;
    }

    public String getKol_nrZamow() {
        return kol_nrZamow;
    }

    public void setKol_nrZamow(String kol_nrZamow) {
        this.kol_nrZamow = kol_nrZamow;
    }

    public String getKol_anul() {
        return kol_anul;
    }

    public void setKol_anul(String kol_anul) {
        this.kol_anul = kol_anul;
    }

    public String getKol_wyslane() {
        return kol_wyslane;
    }

    public void setKol_wyslane(String kol_wyslane) {
        this.kol_wyslane = kol_wyslane;
    }

    public String getKol_paczka() {
        return kol_paczka;
    }

    public void setKol_paczka(String kol_paczka) {
        this.kol_paczka = kol_paczka;
    }

    public String getKol_GPS_x() {
        return kol_GPS_x;
    }

    public void setKol_GPS_x(String kol_GPS_x) {
        this.kol_GPS_x = kol_GPS_x;
    }

    public String getKol_GPS_y() {
        return kol_GPS_y;
    }

    public void setKol_GPS_y(String kol_GPS_y) {
        this.kol_GPS_y = kol_GPS_y;
    }

    public String getKol_trasa() {
        return kol_trasa;
    }

    public void setKol_trasa(String kol_trasa) {
        // As with every setter here, passing null puts the word null into the generated SQL
        // through string concatenation.
        this.kol_trasa = kol_trasa;
    }
}

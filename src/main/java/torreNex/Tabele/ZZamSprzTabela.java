/*
 * Builds the SQL that creates and drops the ZZAMSPRZ table. Each of its 31 columns is named by a
 * field with a getter and setter, and one more field holds the table name. stworzTabele
 * concatenates the fields in a fixed column order when called, so renames through setters must
 * happen before the statement is built. Several column names match those in TERMINARZ, among them
 * KOD, NR_ZAMOW, STATUS, ANUL, WYSLANE, GPS_X, GPS_Y and TRASA, but no constraint here ties the
 * two tables together.
 */
package torreNex.Tabele;

public class ZZamSprzTabela {

    private String nazwaTabeli = "ZZAMSPRZ";
    /**
     * ROKMC is a TEXT(7) column and is not part of the key.
     */
    private String kol_rokmc = "ROKMC";
    /**
     * NR_PACZKI is the INTEGER PRIMARY KEY and the first column in the generated statement, though
     * its field is declared second.
     */
    private String kol_nrPaczki = "NR_PACZKI";
    private String kol_nrZamow = "NR_ZAMOW";
    private String kol_data = "DATA";
    private String kol_termDost = "TERMIN_DOSTAWY";
    private String kol_kod = "KOD";
    private String kol_nrDok = "NR_DOK";
    private String kol_termZapl = "TERMIN_ZAPLATY";
    private String kol_termDni = "TERMIN_DNI";
    private String kol_jakPlaci ="JAKPLACI";
    private String kol_ilosc ="ILOSC";
    /**
     * The field is named kol_wartosc but holds the column name WART_BRUTTO, which getKol_wartosc
     * returns.
     */
    private String kol_wartosc ="WART_BRUTTO";
    /**
     * NETTO, PODATEK, ILOSC and WART_BRUTTO are all REAL columns.
     */
    private String kol_netto ="NETTO";
    private String kol_podatek ="PODATEK";
    private String kol_priorytet ="PRIORYTET";
    private String kol_wyslane = "WYSLANE";
    private String kol_status = "STATUS";
    private String kol_anul = "ANUL";
    private String kol_godzDost = "GODZ_DOST";
    /**
     * AKWIZYTOR is the narrowest text column, TEXT(4).
     */
    private String kol_akwizytor = "AKWIZYTOR";
    private String kol_awizacja = "AWIZACJA";
    private String kol_wskArch = "WSK_ARCH";
    private String kol_dataFaktury = "DATA_FAKTURY";
    private String kol_nrFaktury = "NR_FAKTURY";
    /**
     * INFO1 to INFO3 are TEXT(40) and are placed after PODATEK in the table, not where their
     * fields are declared.
     */
    private String kol_info1 = "INFO1";
    private String kol_info2 = "INFO2";
    private String kol_info3 = "INFO3";
    private String kol_srTrans = "SR_TRANS";
    /**
     * GPS_X and GPS_Y are REAL columns with no default, so they stay NULL unless set, unlike the 0
     * default they have in TERMINARZ.
     */
    private String kol_GPS_x = "GPS_X";
    private String kol_GPS_y = "GPS_Y";
    /**
     * TRASA is the only column with a DEFAULT; every other column left out of an insert is stored
     * as NULL.
     */
    private String kol_trasa = "TRASA";

    public ZZamSprzTabela() {
    }

    /************************  STWORZ TABELE  ******************************/

    /********************************************************
     *              TWORZ TABELE
     ********************************************************/
    public String stworzTabele() {

        // The statement lists all 31 column fields once each, in an order that differs from their
        // declarations. NR_PACZKI comes first, INFO1 to INFO3 come before AWIZACJA, and ANUL comes
        // after AKWIZYTOR. Callers should therefore name columns in inserts and queries rather
        // than rely on position. DATA, TERMIN_DOSTAWY, TERMIN_ZAPLATY, TERMIN_DNI, AWIZACJA and
        // DATA_FAKTURY are all TEXT(23), and GODZ_DOST is TEXT(5). Only NR_PACZKI is a key, so two
        // rows may share the same NR_ZAMOW or NR_DOK.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli + "(" +
                this.kol_nrPaczki + " INTEGER PRIMARY KEY, " +
                this.kol_rokmc + " TEXT(7), " +
                this.kol_nrZamow + " TEXT(20), " +
                this.kol_data + " TEXT(23), " +
                this.kol_termDost + " TEXT(23), " +
                this.kol_kod + " INTEGER, " +
                this.kol_nrDok + " TEXT(20), " +
                this.kol_termZapl + " TEXT(23), " +
                this.kol_termDni + " TEXT(23), " +
                this.kol_jakPlaci + " INTEGER, " +
                this.kol_ilosc + " REAL, " +
                this.kol_wartosc + " REAL, " +
                this.kol_netto + " REAL, " +
                this.kol_podatek + " REAL, " +
                this.kol_info1 + " TEXT(40), " +
                this.kol_info2 + " TEXT(40), " +
                this.kol_info3 + " TEXT(40), " +
                this.kol_awizacja + " TEXT(23), " +
                this.kol_priorytet + " INTEGER, " +
                this.kol_wyslane + " INTEGER, " +
                this.kol_status + " INTEGER, " +
                this.kol_godzDost + " TEXT(5), " +
                this.kol_akwizytor + " TEXT(4), " +
                this.kol_anul + " INTEGER, "+
                this.kol_wskArch + " INTEGER, " +
                this.kol_dataFaktury + " TEXT(23), "+
                this.kol_nrFaktury + " TEXT(20), " +
                this.kol_srTrans + " TEXT(20), " +
                this.kol_GPS_x + " REAL, " +
                this.kol_GPS_y + " REAL, " +
                this.kol_trasa + " TEXT(5) DEFAULT '');";
    }

    /********************************************************
     *              USUN TABELE
     ********************************************************/
    public String usunTabele(){
        // IF EXISTS makes the drop succeed when the table is missing; the name is read from the
        // field at call time.
        return "DROP TABLE IF EXISTS "+this.nazwaTabeli;
    }

    /*****************************************  GET && SET  *****************************************/

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        // The new name is used only by statements built after this call; it does not rename a
        // table already created.
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_rokmc() {
        return kol_rokmc;
    }

    public void setKol_rokmc(String kol_rokmc) {
        this.kol_rokmc = kol_rokmc;
    }

    public String getKol_nrPaczki() {
        return kol_nrPaczki;
    }

    public void setKol_nrPaczki(String kol_nrPaczki) {
        // Renaming the key column here also renames it in the PRIMARY KEY position, since
        // stworzTabele reads this field for that column.
        this.kol_nrPaczki = kol_nrPaczki;
    }

    public String getKol_nrZamow() {
        return kol_nrZamow;
    }

    public void setKol_nrZamow(String kol_nrZamow) {
        this.kol_nrZamow = kol_nrZamow;
    }

    public String getKol_data() {
        return kol_data;
    }

    public void setKol_data(String kol_data) {
        this.kol_data = kol_data;
    }

    public String getKol_termDost() {
        return kol_termDost;
    }

    public void setKol_termDost(String kol_termDost) {
        this.kol_termDost = kol_termDost;
    }

    public String getKol_kod() {
        return kol_kod;
    }

    public void setKol_kod(String kol_kod) {
        this.kol_kod = kol_kod;
    }

    public String getKol_nrDok() {
        return kol_nrDok;
    }

    public void setKol_nrDok(String kol_nrDok) {
        this.kol_nrDok = kol_nrDok;
    }

    public String getKol_termZapl() {
        return kol_termZapl;
    }

    public void setKol_termZapl(String kol_termZapl) {
        this.kol_termZapl = kol_termZapl;
    }

    public String getKol_termDni() {
        return kol_termDni;
    }

    public void setKol_termDni(String kol_termDni) {
        this.kol_termDni = kol_termDni;
    }

    public String getKol_jakPlaci() {
        return kol_jakPlaci;
    }

    public void setKol_jakPlaci(String kol_jakPlaci) {
        this.kol_jakPlaci = kol_jakPlaci;
    }

    public String getKol_ilosc() {
        return kol_ilosc;
    }

    public void setKol_ilosc(String kol_ilosc) {
        this.kol_ilosc = kol_ilosc;
    }

    public String getKol_wartosc() {
        return kol_wartosc;
    }

    public void setKol_wartosc(String kol_wartosc) {
        // Changes the name generated for WART_BRUTTO, the column this field holds by default.
        this.kol_wartosc = kol_wartosc;
    }

    public String getKol_netto() {
        return kol_netto;
    }

    public void setKol_netto(String kol_netto) {
        this.kol_netto = kol_netto;
    }

    public String getKol_podatek() {
        return kol_podatek;
    }

    public void setKol_podatek(String kol_podatek) {
        this.kol_podatek = kol_podatek;
    }

    public String getKol_priorytet() {
        return kol_priorytet;
    }

    public void setKol_priorytet(String kol_priorytet) {
        this.kol_priorytet = kol_priorytet;
    }

    public String getKol_wyslane() {
        return kol_wyslane;
    }

    public void setKol_wyslane(String kol_wyslane) {
        this.kol_wyslane = kol_wyslane;
    }

    public String getKol_status() {
        return kol_status;
    }

    public void setKol_status(String kol_status) {
        this.kol_status = kol_status;
    }

    public String getKol_anul() {
        return kol_anul;
    }

    public void setKol_anul(String kol_anul) {
        this.kol_anul = kol_anul;
    }

    public String getKol_godzDost() {
        return kol_godzDost;
    }

    public void setKol_godzDost(String kol_godzDost) {
        this.kol_godzDost = kol_godzDost;
    }

    public String getKol_akwizytor() {
        return kol_akwizytor;
    }

    public void setKol_akwizytor(String kol_akwizytor) {
        this.kol_akwizytor = kol_akwizytor;
    }

    public String getKol_awizacja() {
        return kol_awizacja;
    }

    public void setKol_awizacja(String kol_awizacja) {
        this.kol_awizacja = kol_awizacja;
    }

    public String getKol_wskArch() {
        return kol_wskArch;
    }

    public void setKol_wskArch(String kol_wskArch) {
        this.kol_wskArch = kol_wskArch;
    }

    public String getKol_dataFaktury() {
        return kol_dataFaktury;
    }

    public void setKol_dataFaktury(String kol_dataFaktury) {
        this.kol_dataFaktury = kol_dataFaktury;
    }

    public String getKol_nrFaktury() {
        return kol_nrFaktury;
    }

    public void setKol_nrFaktury(String kol_nrFaktury) {
        this.kol_nrFaktury = kol_nrFaktury;
    }

    public String getKol_info1() {
        return kol_info1;
    }

    public void setKol_info1(String kol_info1) {
        this.kol_info1 = kol_info1;
    }

    public String getKol_info2() {
        return kol_info2;
    }

    public void setKol_info2(String kol_info2) {
        this.kol_info2 = kol_info2;
    }

    public String getKol_info3() {
        return kol_info3;
    }

    public void setKol_info3(String kol_info3) {
        this.kol_info3 = kol_info3;
    }

    public String getKol_srTrans() {
        return kol_srTrans;
    }

    public void setKol_srTrans(String kol_srTrans) {
        this.kol_srTrans = kol_srTrans;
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
        // Because every column definition is built from these fields, a null passed to any setter
        // appears as the text null in the generated SQL.
        this.kol_trasa = kol_trasa;
    }
}

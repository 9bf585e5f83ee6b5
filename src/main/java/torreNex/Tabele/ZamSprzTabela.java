/*
 * Generates SQL text for creating and dropping a table of order line items, building each
 * statement from instance fields that hold the table name and thirty-one column names.
 * stworzTabele and usunTabele read the current field values each time they are called. Any
 * renaming through the setters therefore has to happen before a statement is built for it to
 * appear there. The getters expose the same names, so queries can refer to columns without
 * repeating the literals. Each instance keeps its own set of names, since none of the fields are
 * static.
 */
package torreNex.Tabele;

public class ZamSprzTabela {
    /**
     * Table name used by both stworzTabele and usunTabele; changing it through setNazwaTabeli
     * points both statements at another table.
     */
    private String nazwaTabeli = "ZAMSPRZ";

    /**
     * Column-name fields are inserted into the SQL unquoted, so a replacement value must itself be
     * a valid identifier and must not repeat another column's name, or the CREATE statement is
     * rejected.
     */
    private String kol_klucz = "KLUCZ";
    private String kol_rokmc = "ROKMC";
    private String kol_nrPaczki = "NR_PACZKI";
    private String kol_nrZamow = "NR_ZAMOW";
    private String kol_data = "DATA";
    private String kol_termDost = "TERMIN_DOSTAWY";
    private String kol_kod = "KOD";
    private String kol_lp = "LP";
    private String kol_asort = "ASORT";
    private String kol_jm = "JM";
    private String kol_grupa = "GRUPA";
    private String kol_ilosc = "ILOSC";
    private String kol_iloscpotw = "ILOSC_POTW";
    private String kol_nrCeny = "NRCENY";
    private String kol_cena = "CENA";
    private String kol_procUpustu = "PROCENT_UPUSTU";
    private String kol_kwotaUpustu = "KWOTA_UPUSTU";
    private String kol_cenaUpust = "CENA_UPUST";
    private String kol_wartosc = "WARTOSC";
    private String kol_wartoscBrutto = "WART_BRUTTO";
    private String kol_podatek = "PODATEK";
    private String kol_kodVAT = "KOD_VAT";
    private String kol_stawkaVAT = "STAWKA_VAT";
    private String kol_czyZVAT = "CZYZVAT";
    private String kol_anul = "ANUL";
    private String kol_operator = "OPERATOR";
    private String kol_akwizytor = "AKWIZYTOR";
    private String kol_awizacja = "AWIZACJA";
    private String kol_dataWpisu = "DATA_WPISU";
    private String kol_info1 = "INFO1";
    private String kol_trasa = "TRASA";

    /**
     * Builds the CREATE statement by concatenating the current field values with fixed type
     * declarations, in the same order as the fields are declared; KLUCZ becomes the INTEGER
     * PRIMARY KEY, and text columns carry a length in parentheses after TEXT.
     */
    public String stworzTabele() {
        // IF NOT EXISTS makes the statement harmless to repeat, but when the table already exists
        // nothing is created or altered, so renaming a column through a setter has no effect on an
        // existing table. The last column's literal also carries a default value, the closing
        // parenthesis and the semicolon, so a new column has to go before TRASA unless that
        // closing text is moved with it.
        return "CREATE TABLE IF NOT EXISTS " + nazwaTabeli + "(" +
        kol_klucz + " INTEGER PRIMARY KEY, " +
        kol_rokmc + " TEXT(7), " +
        kol_nrPaczki + " INTEGER, " +
        kol_nrZamow + " TEXT(20), " +
        kol_data + " TEXT(12), " +
        kol_termDost + " TEXT(12), " +
        kol_kod + " INTEGER, " +
        kol_lp + " INTEGER, " +
        kol_asort + " TEXT(20), " +
        kol_jm + " TEXT(3), " +
        kol_grupa + " TEXT(4), " +
        kol_ilosc + " REAL, " +
        kol_iloscpotw + " REAL, " +
        kol_nrCeny + " TEXT(2), " +
        kol_cena + " REAL, " +
        kol_procUpustu + " REAL, " +
        kol_kwotaUpustu + " REAL, " +
        kol_cenaUpust + " REAL, " +
        kol_wartosc + " REAL, " +
        kol_wartoscBrutto + " REAL, " +
        kol_podatek + " REAL, " +
        kol_kodVAT + " TEXT(2), " +
        kol_stawkaVAT + " INTEGER, " +
        kol_czyZVAT + " INTEGER, " +
        kol_anul + " INTEGER, " +
        kol_operator + " TEXT(4), " +
        kol_akwizytor + " TEXT(4), " +
        kol_awizacja + " TEXT(25), " +
        kol_dataWpisu + " TEXT(22), " +
        kol_info1 + " TEXT(40), " +
        kol_trasa + " TEXT(5) DEFAULT " + "'');";
    }

    /**
     * Returns the DROP statement for the current nazwaTabeli; IF EXISTS keeps it from failing when
     * the table is absent, and unlike stworzTabele the text has no terminating semicolon.
     */
    public String usunTabele() {
        return "DROP TABLE IF EXISTS " + nazwaTabeli;
    }

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    /**
     * Affects only statements built after the call, because stworzTabele and usunTabele read the
     * field anew each time they run.
     */
    public void setNazwaTabeli(String nazwaTabeli) {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_klucz() {
        return kol_klucz;
    }

    /**
     * Renames the key column in generated SQL; whatever name is given, that column is still
     * declared INTEGER PRIMARY KEY.
     */
    public void setKol_klucz(String kol_klucz) {
        this.kol_klucz = kol_klucz;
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

    public String getKol_lp() {
        return kol_lp;
    }

    public void setKol_lp(String kol_lp) {
        this.kol_lp = kol_lp;
    }

    public String getKol_asort() {
        return kol_asort;
    }

    public void setKol_asort(String kol_asort) {
        this.kol_asort = kol_asort;
    }

    public String getKol_jm() {
        return kol_jm;
    }

    public void setKol_jm(String kol_jm) {
        this.kol_jm = kol_jm;
    }

    public String getKol_grupa() {
        return kol_grupa;
    }

    public void setKol_grupa(String kol_grupa) {
        this.kol_grupa = kol_grupa;
    }

    public String getKol_ilosc() {
        return kol_ilosc;
    }

    public void setKol_ilosc(String kol_ilosc) {
        this.kol_ilosc = kol_ilosc;
    }

    public String getKol_iloscpotw() {
        return kol_iloscpotw;
    }

    public void setKol_iloscpotw(String kol_iloscpotw) {
        this.kol_iloscpotw = kol_iloscpotw;
    }

    public String getKol_nrCeny() {
        return kol_nrCeny;
    }

    public void setKol_nrCeny(String kol_nrCeny) {
        this.kol_nrCeny = kol_nrCeny;
    }

    public String getKol_cena() {
        return kol_cena;
    }

    public void setKol_cena(String kol_cena) {
        this.kol_cena = kol_cena;
    }

    public String getKol_procUpustu() {
        return kol_procUpustu;
    }

    public void setKol_procUpustu(String kol_procUpustu) {
        this.kol_procUpustu = kol_procUpustu;
    }

    public String getKol_kwotaUpustu() {
        return kol_kwotaUpustu;
    }

    public void setKol_kwotaUpustu(String kol_kwotaUpustu) {
        this.kol_kwotaUpustu = kol_kwotaUpustu;
    }

    public String getKol_cenaUpust() {
        return kol_cenaUpust;
    }

    public void setKol_cenaUpust(String kol_cenaUpust) {
        this.kol_cenaUpust = kol_cenaUpust;
    }

    public String getKol_wartosc() {
        return kol_wartosc;
    }

    public void setKol_wartosc(String kol_wartosc) {
        this.kol_wartosc = kol_wartosc;
    }

    public String getKol_wartoscBrutto() {
        return kol_wartoscBrutto;
    }

    public void setKol_wartoscBrutto(String kol_wartoscBrutto) {
        this.kol_wartoscBrutto = kol_wartoscBrutto;
    }

    public String getKol_podatek() {
        return kol_podatek;
    }

    public void setKol_podatek(String kol_podatek) {
        this.kol_podatek = kol_podatek;
    }

    public String getKol_kodVAT() {
        return kol_kodVAT;
    }

    public void setKol_kodVAT(String kol_kodVAT) {
        this.kol_kodVAT = kol_kodVAT;
    }

    /**
     * Renaming changes only the identifier: STAWKA_VAT stays INTEGER and KOD_VAT stays TEXT(2) in
     * the generated table.
     */
    public String getKol_stawkaVAT() {
        return kol_stawkaVAT;
    }

    public void setKol_stawkaVAT(String kol_stawkaVAT) {
        this.kol_stawkaVAT = kol_stawkaVAT;
    }

    public String getKol_czyZVAT() {
        return kol_czyZVAT;
    }

    public void setKol_czyZVAT(String kol_czyZVAT) {
        this.kol_czyZVAT = kol_czyZVAT;
    }

    public String getKol_anul() {
        return kol_anul;
    }

    public void setKol_anul(String kol_anul) {
        this.kol_anul = kol_anul;
    }

    public String getKol_operator() {
        return kol_operator;
    }

    public void setKol_operator(String kol_operator) {
        this.kol_operator = kol_operator;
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

    public String getKol_dataWpisu() {
        return kol_dataWpisu;
    }

    public void setKol_dataWpisu(String kol_dataWpisu) {
        this.kol_dataWpisu = kol_dataWpisu;
    }

    public String getKol_info1() {
        return kol_info1;
    }

    public void setKol_info1(String kol_info1) {
        this.kol_info1 = kol_info1;
    }

    public String getKol_trasa() {
        return kol_trasa;
    }

    /**
     * TRASA is the only column here given a default, and the DEFAULT clause follows whatever name
     * is set here, so a renamed column keeps that default.
     */
    public void setKol_trasa(String kol_trasa) {
        this.kol_trasa = kol_trasa;
    }
}

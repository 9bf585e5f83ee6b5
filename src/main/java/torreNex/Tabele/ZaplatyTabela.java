/*
 * Generates SQL text for creating and dropping a payments table, building each statement from
 * instance fields that hold the table name and twenty-one column names. Both statement builders
 * read the fields at the moment they are called, so setters take effect only for statements built
 * afterwards. Getters return the same names, so queries can address the columns in step with the
 * generated schema. Unlike the order-line table, no column here has a default value, and the
 * closing parenthesis follows the last column's type directly.
 */
package torreNex.Tabele;

public class ZaplatyTabela {
    /**
     * Shared by stworzTabele and usunTabele, so setNazwaTabeli redirects both statements at once.
     */
    private String nazwaTabeli = "ZAPLATY";

    /**
     * Field values go into the SQL unquoted; a replacement must be a valid identifier distinct
     * from the other column names, or CREATE TABLE is rejected.
     */
    private String kol_klucz = "KLUCZ";
    private String kol_rokmc = "ROKMC";
    private String kol_nrPaczki = "NR_PACZKI";
    private String kol_kod = "KOD";
    /**
     * TRASA is declared here as plain TEXT(5) without the default it gets in the order-line table.
     */
    private String kol_trasa = "TRASA";
    private String kol_nrFaktury = "NR_FAKTURY";
    private String kol_dataFaktury = "DATA_FAKTURY";
    private String kol_termZapl = "TERMIN_ZAPLATY";
    private String kol_wartosc = "WARTOSC";
    private String kol_netto = "NETTO";
    private String kol_podatek = "PODATEK";
    private String kol_zaplata = "ZAPLATA";
    private String kol_dataZapl = "DATA_ZAPLATY";
    private String kol_dowodZapl = "DOWOD_ZAPLATY";
    private String kol_nrkpkw = "NRKPKW";
    private String kol_dataWpisu = "DATA_WPISU";
    private String kol_jakPlaci = "JAKPLACI";
    private String kol_fano = "FANO";
    private String kol_kluczCentr = "KLUCZ_CENTR";
    private String kol_akwizytor = "AKWIZYTOR";
    private String kol_wskArch = "WSK_ARCH";

    /**
     * Emits the columns in declaration order, with KLUCZ as INTEGER PRIMARY KEY, the amount
     * columns as REAL and the remaining text columns with lengths, and appends the closing ");" to
     * the last column's type.
     */
    public String stworzTabele() {
        // Because of IF NOT EXISTS, running this against a database that already holds the table
        // leaves the table untouched, so later renames through the setters never reach it.
        return "CREATE TABLE IF NOT EXISTS " + nazwaTabeli + "(" +
        kol_klucz + " INTEGER PRIMARY KEY, " +
        kol_rokmc + " TEXT(7), " +
        kol_nrPaczki + " INTEGER, " +
        kol_kod + " INTEGER, " +
        kol_trasa + " TEXT(5), " +
        kol_nrFaktury + " TEXT(20), " +
        kol_dataFaktury + " TEXT(12), " +
        kol_termZapl + " TEXT(12), " +
        kol_wartosc + " REAL, " +
        kol_netto + " REAL, " +
        kol_podatek + " REAL, " +
        kol_zaplata + " REAL, " +
        kol_dataZapl + " TEXT(12), " +
        kol_dowodZapl + " TEXT(20), " +
        kol_nrkpkw + " TEXT(20), " +
        kol_dataWpisu + " TEXT(22), " +
        kol_jakPlaci + " INTEGER, " +
        kol_fano + " INTEGER, " +
        kol_kluczCentr + " INTEGER, " +
        kol_akwizytor + " TEXT(4), " +
        kol_wskArch + " INTEGER);";
    }

    /**
     * IF EXISTS avoids an error when the table is missing; the returned text has no terminating
     * semicolon, unlike the CREATE statement.
     */
    public String usunTabele() {
        return "DROP TABLE IF EXISTS " + nazwaTabeli;
    }

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_klucz() {
        return kol_klucz;
    }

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

    public String getKol_kod() {
        return kol_kod;
    }

    public void setKol_kod(String kol_kod) {
        this.kol_kod = kol_kod;
    }

    public String getKol_nrFaktury() {
        return kol_nrFaktury;
    }

    public void setKol_nrFaktury(String kol_nrFaktury) {
        this.kol_nrFaktury = kol_nrFaktury;
    }

    public String getKol_dataFaktury() {
        return kol_dataFaktury;
    }

    public void setKol_dataFaktury(String kol_dataFaktury) {
        this.kol_dataFaktury = kol_dataFaktury;
    }

    public String getKol_termZapl() {
        return kol_termZapl;
    }

    public void setKol_termZapl(String kol_termZapl) {
        this.kol_termZapl = kol_termZapl;
    }

    public String getKol_wartosc() {
        return kol_wartosc;
    }

    public void setKol_wartosc(String kol_wartosc) {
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

    public String getKol_zaplata() {
        return kol_zaplata;
    }

    public void setKol_zaplata(String kol_zaplata) {
        this.kol_zaplata = kol_zaplata;
    }

    public String getKol_dataZapl() {
        return kol_dataZapl;
    }

    public void setKol_dataZapl(String kol_dataZapl) {
        this.kol_dataZapl = kol_dataZapl;
    }

    public String getKol_dowodZapl() {
        return kol_dowodZapl;
    }

    public void setKol_dowodZapl(String kol_dowodZapl) {
        this.kol_dowodZapl = kol_dowodZapl;
    }

    public String getKol_nrkpkw() {
        return kol_nrkpkw;
    }

    public void setKol_nrkpkw(String kol_nrkpkw) {
        this.kol_nrkpkw = kol_nrkpkw;
    }

    public String getKol_dataWpisu() {
        return kol_dataWpisu;
    }

    public void setKol_dataWpisu(String kol_dataWpisu) {
        this.kol_dataWpisu = kol_dataWpisu;
    }

    public String getKol_jakPlaci() {
        return kol_jakPlaci;
    }

    public void setKol_jakPlaci(String kol_jakPlaci) {
        this.kol_jakPlaci = kol_jakPlaci;
    }

    public String getKol_fano() {
        return kol_fano;
    }

    public void setKol_fano(String kol_fano) {
        this.kol_fano = kol_fano;
    }

    public String getKol_kluczCentr() {
        return kol_kluczCentr;
    }

    public void setKol_kluczCentr(String kol_kluczCentr) {
        this.kol_kluczCentr = kol_kluczCentr;
    }

    public String getKol_akwizytor() {
        return kol_akwizytor;
    }

    public void setKol_akwizytor(String kol_akwizytor) {
        this.kol_akwizytor = kol_akwizytor;
    }

    public String getKol_wskArch() {
        return kol_wskArch;
    }

    /**
     * WSK_ARCH is the last column, so a column added after it requires moving the closing ");" out
     * of its literal in stworzTabele.
     */
    public void setKol_wskArch(String kol_wskArch) {
        this.kol_wskArch = kol_wskArch;
    }
}

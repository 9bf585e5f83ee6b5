/*
 * Supplies the CREATE and DROP statements for the NAZWYCEN table, reading its table name and four
 * column names from fields that setters may replace before the SQL is built.
 */
package torreNex.Tabele;

public class NazCeny {

    private String nazwaTabeli = "NAZWYCEN";
    private String kol_lp = "LP";
    private String kol_idCeny = "ID";
    private String kol_nazwa = "NAZWA";
    private String kol_czy_vat = "CZYVAT";

    public String stworzTabele(){
        // ID, a TEXT(5) column, is the primary key and comes first in the list, even though LP is
        // declared first among the fields. LP and CZYVAT are INTEGER.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli +"(" +
                this.kol_idCeny + " TEXT(5) PRIMARY KEY, " +
                this.kol_lp + " INTEGER, "+
                this.kol_nazwa + " TEXT(10), " +
                this.kol_czy_vat + " INTEGER" +
                "); ";
    }

    public String usunTabele(){
        // Uses whatever name setNazwaTabeli last stored, and succeeds when the table is absent.
        return "DROP TABLE IF EXISTS "+this.nazwaTabeli;
    }

    /*************************************  GET && SET  ****************************************/

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_lp() {
        return kol_lp;
    }

    public void setKol_lp(String kol_lp) {
        this.kol_lp = kol_lp;
    }

    public String getKol_idCeny() {
        return kol_idCeny;
    }

    public void setKol_idCeny(String kol_idCeny) {
        this.kol_idCeny = kol_idCeny;
    }

    public String getKol_nazwa() {
        return kol_nazwa;
    }

    public void setKol_nazwa(String kol_nazwa) {
        this.kol_nazwa = kol_nazwa;
    }

    public String getKol_czy_vat() {
        return kol_czy_vat;
    }

    public void setKol_czy_vat(String kol_czy_vat) {
        this.kol_czy_vat = kol_czy_vat;
    }
}

/*
 * Generates the SQL that creates and drops the PARAMETRY table. Three text columns form the key,
 * and PSTRING, PINTEGER, PREAL and PDATA add TEXT, INTEGER, REAL and TEXT columns. All names sit
 * in fields with setters, and they are read only when the statements are built.
 */
package torreNex.Tabele;

public class ParametryTabela {

    private String nazwaTabeli = "PARAMETRY";
    private String kol_lokal = "LOKALIZACJA";
    private String kol_sekcja = "SEKCJA";
    private String kol_nazwa = "NAZWA";
    private String kol_pString = "PSTRING";
    private String kol_pInteger = "PINTEGER";
    private String kol_pReal = "PREAL";
    private String kol_pData = "PDATA";

    public ParametryTabela() {
    }

    /************************  STWORZ TABELE  ******************************/

    /********************************************************
     *              TWORZ TABELE
     ********************************************************/
    public String stworzTabele(){
        // The PRIMARY KEY clause spells out LOKALIZACJA, SEKCJA and NAZWA instead of reading
        // kol_lokal, kol_sekcja and kol_nazwa, so it matches the columns only while those fields
        // keep their defaults. Uniqueness is per combination: rows ('A','B','X') and ('A','B','Y')
        // may coexist, but a second ('A','B','X') may not.
        return "CREATE TABLE IF NOT EXISTS " +
                this.nazwaTabeli + "(" +
                this.kol_lokal + " TEXT(12), " +
                this.kol_sekcja + " TEXT(15), " +
                this.kol_nazwa + " TEXT(25), " +
                this.kol_pString + " TEXT(100), " +
                this.kol_pInteger + " INTEGER, " +
                this.kol_pReal + " REAL, " +
                this.kol_pData + " TEXT(23)," +
                "PRIMARY KEY(LOKALIZACJA, SEKCJA, NAZWA));";
    }

    /********************************************************
     *              USUN TABELE
     ********************************************************/
    public String usunTabele(){
        // Drops by the current table name, without error if the table is missing.
        return "DROP TABLE IF EXISTS "+this.nazwaTabeli;
    }

        /*****************************************  GET && SET  *****************************************/

    public String getNazwaTabeli() {
        return nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli) {
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_lokal() {
        return kol_lokal;
    }

    public void setKol_lokal(String kol_lokal) {
        // A new name here, or in setKol_sekcja or setKol_nazwa, is not carried into the PRIMARY
        // KEY clause built by stworzTabele.
        this.kol_lokal = kol_lokal;
    }

    public String getKol_sekcja() {
        return kol_sekcja;
    }

    public void setKol_sekcja(String kol_sekcja) {
        this.kol_sekcja = kol_sekcja;
    }

    public String getKol_nazwa() {
        return kol_nazwa;
    }

    public void setKol_nazwa(String kol_nazwa) {
        this.kol_nazwa = kol_nazwa;
    }

    public String getKol_pString() {
        return kol_pString;
    }

    public void setKol_pString(String kol_pString) {
        this.kol_pString = kol_pString;
    }

    public String getKol_pInteger() {
        return kol_pInteger;
    }

    public void setKol_pInteger(String kol_pInteger) {
        this.kol_pInteger = kol_pInteger;
    }

    public String getKol_pReal() {
        return kol_pReal;
    }

    public void setKol_pReal(String kol_pReal) {
        this.kol_pReal = kol_pReal;
    }

    public String getKol_pData() {
        return kol_pData;
    }

    public void setKol_pData(String kol_pData) {
        this.kol_pData = kol_pData;
    }
}

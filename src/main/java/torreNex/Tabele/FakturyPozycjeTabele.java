/*
 * Returns fixed CREATE and DROP statements for FA_POZYCJE. The table and column names are literals
 * with no setters, so a rename means editing both methods.
 */
package torreNex.Tabele;

public class FakturyPozycjeTabele
{
    public String stworzTabele()
    {
        // Each row has its own KLUCZ key, while NR_FAKTURY and ROKMC are plain columns, so nothing
        // here stops two rows sharing an NR_FAKTURY.
        return "CREATE TABLE IF NOT EXISTS " + "FA_POZYCJE(" +
                "KLUCZ INTEGER PRIMARY KEY, " +
                "NR_PACZKI INTEGER, " +
                "ROKMC TEXT(7), " +
                "NR_FAKTURY TEXT(20), " +
                "KOD INTEGER," +
                "ASORT INTEGER," +
                "NAZWA TEXT(50)," +
                "ILOSC INTEGER, " +
                "CENA REAL, " +
                "UPUST REAL, " +
                "UWAGI TEXT(50), " +
                "JM TEXT(3), " +
                "ANUL INTEGER )";
    }

    public String usunTabele()
    {
        return "DROP TABLE IF EXISTS " + "FA_POZYCJE";
    }
}

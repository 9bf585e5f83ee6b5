/*
 * Keeps the KLIENCI table name and its twenty-six column names as mutable fields, each with a
 * getter and setter, and builds CREATE and DROP statements from their current values. The
 * statements are only returned, not run. A setter affects only statements built after it. Because
 * the CREATE uses IF NOT EXISTS, an existing table keeps its old columns, and later lookups by the
 * new name find no such column.
 */
package torreNex.Tabele;

public class KontrahenciTabela
{

    /**
     * The table name is KLIENCI, not a form of the class name. It goes unquoted into both
     * statements, so it must stay a valid identifier.
     */
    private String nazwaTabeli                      = "KLIENCI";

    /**
     * KOD is the INTEGER PRIMARY KEY, giving one row per KOD value.
     */
    private String kol_kod                          = "KOD";
    private String kol_nazwa                        = "NAZWA";
    private String kol_nazwa_cd                     = "NAZWA_CD";
    private String kol_nazwa_skr                    = "NAZWA_SKR";
    /**
     * NIP is TEXT(20) with no UNIQUE constraint here, whereas KartodTabela makes NIP INTEGER and
     * unique, so KLIENCI accepts duplicates.
     */
    private String kol_nip                          = "NIP";
    private String kol_kod_pocztowy                 = "KOD_POCZTOWY";
    private String kol_miasto                          = "MIASTO";
    private String kol_ulica                        = "ULICA";
    private String kol_poczta                        = "POCZTA";
    private String kol_nr_domu                        = "NR_DOMU";
    private String kol_nr_lokalu                        = "NR_LOKALU";
    private String kol_jakPlaci                     = "JAKPLACI";
    /**
     * Maps to TERMIN_ZAPL. KARTOD names the column in the same position TERMIN_ZAPLATY, so SQL
     * that names one does not work on the other table.
     */
    private String kol_terminZapl                        = "TERMIN_ZAPL";
    /**
     * Field idCeny maps to NRCENY, which is TEXT(2) as in KARTOD. CennikTabela's own price id
     * column is ID, declared TEXT(5).
     */
    private String kol_idCeny                        = "NRCENY";
    private String kol_uwagi                        = "UWAGI";
    private String kol_tel                        = "TELEFON";
    private String kol_email                        = "EMAIL";
    private String kol_pesel                        = "PESEL";
    private String kol_nrDowodu                        = "NR_DOWODU";
    private String kol_wydany                        = "WYDANY";
    private String kol_dataWydania                        = "DATA_WYDANIA";
    /**
     * UPUST is REAL, while DO_DNIA below it is TEXT(12), so a date there is stored as a string.
     */
    private String kol_upust                        = "UPUST";
    private String kol_doDnia                        = "DO_DNIA";
    private String kol_akwizytor                    = "AKWIZYTOR";
    private String kol_adres                     = "ADRES";
    /**
     * TRASA is the only column with a default. A row inserted without it holds an empty string
     * rather than NULL, so a filter TRASA IS NULL does not match that row.
     */
    private String kol_trasa                     = "TRASA";



    public String stworzTabele()
    {
        // Columns follow field order, giving positions KOD 0, NIP 4, JAKPLACI 11, TERMIN_ZAPL 12,
        // NRCENY 13, PESEL 17, UPUST 21, ADRES 24 and TRASA 25 in a SELECT *.
        return "CREATE TABLE IF NOT EXISTS " + this.nazwaTabeli + "("
                + this.kol_kod + " INTEGER PRIMARY KEY, "
                + this.kol_nazwa + " TEXT(50), "
                + this.kol_nazwa_cd + " TEXT(50), "
                + this.kol_nazwa_skr + " TEXT(15), "
                + this.kol_nip + " TEXT(20), "
                + this.kol_kod_pocztowy + " TEXT(10), "
                + this.kol_miasto + " TEXT(30), "
                + this.kol_ulica + " TEXT(30), "
                + this.kol_poczta + " TEXT(30), "
                + this.kol_nr_domu + " TEXT(10), "
                + this.kol_nr_lokalu + " TEXT(10), "
                + this.kol_jakPlaci + " INTEGER, "
                + this.kol_terminZapl + " INTEGER, "
                + this.kol_idCeny + " TEXT(2), "
                + this.kol_uwagi + " TEXT(50), "
                + this.kol_tel + " TEXT(50), "
                + this.kol_email + " TEXT(40), "
                + this.kol_pesel + " TEXT(11), "
                + this.kol_nrDowodu + " TEXT(10), "
                + this.kol_wydany + " TEXT(40), "
                + this.kol_dataWydania + " TEXT(22), "
                + this.kol_upust + " REAL, "
                + this.kol_doDnia + " TEXT(12), "
                + this.kol_akwizytor + " TEXT(12), "
                + this.kol_adres + " TEXT(120), "
                + this.kol_trasa + " TEXT(5) DEFAULT ''" + "); ";
    }


    public String usunTabele()
    {
        // Drops whatever name nazwaTabeli holds now, and IF EXISTS makes a missing table a no-op
        // rather than an error.
        return "DROP TABLE IF EXISTS " + this.nazwaTabeli;
    }

    public String getNazwaTabeli()
    {
        return this.nazwaTabeli;
    }

    public void setNazwaTabeli(String nazwaTabeli)
    {
        // Calling this after stworzTabele means usunTabele targets the new name, and the table
        // made under the old name stays.
        this.nazwaTabeli = nazwaTabeli;
    }

    public String getKol_kod()
    {
        return this.kol_kod;
    }

    public void setKol_kod(String kol_kod)
    {
        // Renaming the key column changes only the next CREATE, so an existing KLIENCI keeps KOD
        // as its key.
        this.kol_kod = kol_kod;
    }

    public String getKol_nazwa()
    {
        return this.kol_nazwa;
    }

    public void setKol_nazwa(String kol_nazwa)
    {
        this.kol_nazwa = kol_nazwa;
    }

    public String getKol_nazwa_cd()
    {
        return this.kol_nazwa_cd;
    }

    public void setKol_nazwa_cd(String kol_nazwa_cd)
    {
        this.kol_nazwa_cd = kol_nazwa_cd;
    }

    public String getKol_nazwa_skr()
    {
        return this.kol_nazwa_skr;
    }

    public void setKol_nazwa_skr(String kol_nazwa_skr)
    {
        this.kol_nazwa_skr = kol_nazwa_skr;
    }

    public String getKol_nip()
    {
        return this.kol_nip;
    }

    public void setKol_nip(String kol_nip)
    {
        // The default value is also the NIP column name in KARTOD, so one string works for both
        // tables while this default stands.
        this.kol_nip = kol_nip;
    }

    public String getKol_kod_pocztowy()
    {
        return this.kol_kod_pocztowy;
    }

    public void setKol_kod_pocztowy(String kol_kod_pocztowy)
    {
        this.kol_kod_pocztowy = kol_kod_pocztowy;
    }

    public String getKol_miasto()
    {
        return this.kol_miasto;
    }

    public void setKol_miasto(String kol_miasto)
    {
        this.kol_miasto = kol_miasto;
    }

    public String getKol_ulica()
    {
        return this.kol_ulica;
    }

    public void setKol_ulica(String kol_ulica)
    {
        this.kol_ulica = kol_ulica;
    }

    public String getKol_poczta()
    {
        return this.kol_poczta;
    }

    public void setKol_poczta(String kol_poczta)
    {
        this.kol_poczta = kol_poczta;
    }

    public String getKol_nr_domu()
    {
        return this.kol_nr_domu;
    }

    public void setKol_nr_domu(String kol_nr_domu)
    {
        this.kol_nr_domu = kol_nr_domu;
    }

    public String getKol_nr_lokalu()
    {
        return this.kol_nr_lokalu;
    }

    public void setKol_nr_lokalu(String kol_nr_lokalu)
    {
        this.kol_nr_lokalu = kol_nr_lokalu;
    }

    public String getKol_jakPlaci()
    {
        return this.kol_jakPlaci;
    }

    public void setKol_jakPlaci(String kol_jakPlaci)
    {
        // JAKPLACI is INTEGER here and is also the INTEGER key of FORMYZAPLATY, so the two columns
        // share a name and type while both defaults hold.
        this.kol_jakPlaci = kol_jakPlaci;
    }

    public String getKol_terminZapl()
    {
        return this.kol_terminZapl;
    }

    public void setKol_terminZapl(String kol_terminZapl)
    {
        this.kol_terminZapl = kol_terminZapl;
    }

    public String getKol_idCeny()
    {
        return this.kol_idCeny;
    }

    public void setKol_idCeny(String kol_idCeny)
    {
        this.kol_idCeny = kol_idCeny;
    }

    public String getKol_uwagi()
    {
        return this.kol_uwagi;
    }

    public void setKol_uwagi(String kol_uwagi)
    {
        this.kol_uwagi = kol_uwagi;
    }

    public String getKol_tel()
    {
        return this.kol_tel;
    }

    public void setKol_tel(String kol_tel)
    {
        this.kol_tel = kol_tel;
    }

    public String getKol_email()
    {
        return this.kol_email;
    }

    public void setKol_email(String kol_email)
    {
        this.kol_email = kol_email;
    }

    public String getKol_pesel()
    {
        return this.kol_pesel;
    }

    public void setKol_pesel(String kol_pesel)
    {
        // PESEL is TEXT(11), so stored digits keep any leading zero that an integer column would
        // drop.
        this.kol_pesel = kol_pesel;
    }

    public String getKol_nrDowodu()
    {
        return this.kol_nrDowodu;
    }

    public void setKol_nrDowodu(String kol_nrDowodu)
    {
        this.kol_nrDowodu = kol_nrDowodu;
    }

    public String getKol_wydany()
    {
        return this.kol_wydany;
    }

    public void setKol_wydany(String kol_wydany)
    {
        this.kol_wydany = kol_wydany;
    }

    public String getKol_dataWydania()
    {
        return this.kol_dataWydania;
    }

    public void setKol_dataWydania(String kol_dataWydania)
    {
        this.kol_dataWydania = kol_dataWydania;
    }

    public String getKol_upust()
    {
        return this.kol_upust;
    }

    public void setKol_upust(String kol_upust)
    {
        this.kol_upust = kol_upust;
    }

    public String getKol_doDnia()
    {
        return this.kol_doDnia;
    }

    public void setKol_doDnia(String kol_doDnia)
    {
        this.kol_doDnia = kol_doDnia;
    }

    public String getKol_akwizytor()
    {
        return this.kol_akwizytor;
    }

    public void setKol_akwizytor(String kol_akwizytor)
    {
        this.kol_akwizytor = kol_akwizytor;
    }

    public String getKol_adres()
    {
        return this.kol_adres;
    }

    public void setKol_adres(String kol_adres)
    {
        // ADRES is TEXT(120), the widest declared column, and is separate from the ULICA, NR_DOMU
        // and MIASTO columns.
        this.kol_adres = kol_adres;
    }

    public String getKol_trasa()
    {
        // TRASA also appears in KCENY as TEXT(5), matching the type declared here.
        return this.kol_trasa;
    }

    public void setKol_trasa(String kol_trasa)
    {
        this.kol_trasa = kol_trasa;
    }
}

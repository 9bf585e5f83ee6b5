/*
 * Holds program-wide settings and session state in one lazily created singleton, plus helper
 * routines that screens call on it. load fills the FTP, salesperson, list and gallery settings
 * from the parameter store through SilnikBazy, and clear and clearFTP reset them. The two summary
 * methods walk the items of the shared ZamowienieRekord order and convert each quantity with
 * przeliczIlosc against the KARTAS_ table of aktywnaTrasa. They write the totals back to the order
 * and into the calling activity's EditText views, so aktywnaTrasa must be set and the activity
 * must contain those views. Other helpers run single SQLite queries, pick and decode product
 * photos, write thumbnails and store the last known GPS fix.
 */
package torreNex.RekordyTabel;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import torreNex.Activities.R;
import torreNex.BazaDanych.SilnikBazy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Parametry implements LocationListener{							// parametry dla calego programu

	/**
	 * Created on the first getInstance call and then shared by every caller, so a field set on one
	 * screen is seen by all the others.
	 */
	private static Parametry uniqInstance = null;
	private SilnikBazy engine;
	/**
	 * The shared order singleton, fetched once when this object is built; both summary methods
	 * read its items and write totals into it.
	 */
	private ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	
	private String wersjaProgramu = "1.0";
	public int numerLicencji = 3;
	public int wersjaObrazkow = 1;		// wersja 1 - nazywane po asortymencie, pozostale - po grupie
	public int dlGrupyAs = 3;
	private String nazwaFirmy = "Demo";
	private int wersjaEkranu = 47;		// B-47 - Demo demonstracyjne

    public String hostURL = "";
    public String username = "";
    public String password = "";
	public String idHandlowca = "";
	public String kontrahent  = "";	
	public String data        = "";
    public String terminDostawy = "";
    public String galeriaSzukaj = "";
    public String sciezkaFTP = "";								// Sciezka do ktorej kopjowany jest plik	
    public int iloscDniCyklu = 0;								// ilosc dni jaka system ma przyjac do cyklu wizyt
    public String nazwaPlikuNaFTP = "";							// nazwa pliku naFTP, potrzebna do zapisu plow z pliku
    public int poIluZnakachBudowacListeAsortymentow = 99;		// domyslnie budujemy liste asortymentow po wszystkim co mamy w polu
    public int poIluZnakachBudowacListeKontrahentow = 99;		// domyslnie budujemy liste kontrahentow po wszystkim co mamy w polu
    public String komentarzWizyta = "";
    public String data_nowy_wpis = "";
    /**
     * Used as the table-name suffix in przeliczIlosc (KARTAS_ plus this value), so it must be set
     * before either summary runs.
     */
    public String aktywnaTrasa = "";
    public String trasaWejsciowa = "";
    public String tempTrasaWejsciowa = "";						// potrzebne przy logowaniu admina
    public int wejscieAdmina = 0;		// 0- jako handlowiec
    									// 1- jako admin
    public String nazwaOperatora = "";
    public String loginWejsciowy = "";							// login, ktory operator wpisza przy wejsciu do progamu
    public String inicData = "";
    public int galeriaKtoraPamiec = -1;
    public int galeriaKtoraprzegladarka = -1;
    public String galeriaGrupa = "";			            	// potrzebna przy dodawaniu nowej grupy ajkiejs no rekordzie galerii
    public String tempString1 = "";								// dynamiczny parametr wykorzuystywany przy odczytazdjzecie
    public int	tempFlaga = 0;									// DYNAMICZNA flaga przydatna w wielu miejscach
    public float wynikKalkulatora = 0;							// parametr wykorzystywany w kalkulatorze matematycznym
    public String OdDnia = "";									// potrzebne przy szukaniu w  histroiwe faktur
    public String DoDnia = "";									// potrzebne przy szukaniu w historii faktur 
    
    public boolean isNatychmiastowaWysylka = false;             //false- czyli nie natychmiastowo, true- czyli tak natychmiast
    public int defaultKontrahent = 0;		                    //bedzie mowilo, ktory z kontrahentow jest defaultowym kontrahentem
    
    public String wybranyNowyOdbiorca = "";
    public int wybranyNowyOdbiorcaKod = 0;
    public String wybranyNowyOdbiorcaNip = "";
    
    public double GPS_lat;      	            			// wspolrzedne z ostatniej znanej lokalizacji
    public double GPS_lng;
    
    /**
     * In decodeFile, the longest image edge above which the photo is downsampled by a power of
     * two.
     */
    private static final int IMAGE_MAX_SIZE 				= 800;	// potrzebne przy rozciaganiu zdjecie do wersji tumb
    
    public int wyborasortzlisty = 0;
    
    public static synchronized Parametry getInstance() {		//uzyje w programie nie 'new Parametry', ale 'Parametry.getInstance()'
	    if (uniqInstance == null) {
	    	uniqInstance = new Parametry();
	    }
	    return uniqInstance;
    }
	
    /**
     * Resets the connection and session fields and restores the list-building defaults of 99. It
     * does not touch aktywnaTrasa, trasaWejsciowa, the operator fields or the GPS coordinates.
     */
    public void clear()
    {
        hostURL = "";
        username = "";
        password = "";
		idHandlowca = "";
		kontrahent = "";
		data = "";			
		galeriaSzukaj = "";
		sciezkaFTP = "";
		iloscDniCyklu = 0;
		nazwaPlikuNaFTP = "";
		poIluZnakachBudowacListeAsortymentow = 99;
		poIluZnakachBudowacListeKontrahentow = 99 ;
		terminDostawy = "";
		komentarzWizyta = "";
		data_nowy_wpis = "";
		galeriaKtoraPamiec = -1;
		galeriaGrupa  = "";
		galeriaKtoraprzegladarka = -1;
		wybranyNowyOdbiorca = "";
		wybranyNowyOdbiorcaKod = 0;
		wybranyNowyOdbiorcaNip = "";
    }

	public int getNumerLicencji() {
		return numerLicencji;
	}
	public void setNumerLicencji(int numerLicencji) {
		this.numerLicencji = numerLicencji;
	}

	public String getNazwaFirmy() {
		return nazwaFirmy;
	}
	public void setNazwaFirmy(String nazwaFirmy) {
		this.nazwaFirmy = nazwaFirmy;
	}
	public int getWersjaEkranu() {
		return wersjaEkranu;
	}
	public void setWersjaEkranu(int wersjaEkranu) {
		this.wersjaEkranu = wersjaEkranu;
	}

	/**
	 * Clears only the three FTP credentials and leaves every other setting as it is.
	 */
	public void clearFTP() {
        hostURL = "";
        username = "";
        password = "";
	}
	
	/**
	 * Fills the order summary views and stores wartosc, netto and podatek on the shared order.
	 * Each item's quantity is first converted to the card's unit.
	 */
	public void podsumowanieZamowienia(Activity act)
	{
		EditText ilePozycji = (EditText) act.findViewById(R.id.ilePozycji_editText);
		EditText wartosc    = (EditText) act.findViewById(R.id.wartosc_editText);
		EditText kwotaUpustu  = (EditText) act.findViewById(R.id.kowtaUpustu_editText);
		EditText netto      = (EditText) act.findViewById(R.id.netto_editText);
		EditText doZaplaty  = (EditText) act.findViewById(R.id.doZaplaty_editText);

    	float fWartosc    = 0;
    	float fKwotaUpustu  = 0;
    	float fNetto      = 0;
    	float fPodatek    = 0;
    	float fDoZaplaty  = 0;
    	float fNettoPoz   = 0;
    	float fPodatekPoz = 0;
    	float nIlosc = 0;
    	
		for (int i = 0; i < zamowienie.items.size(); i++)
		{
   			nIlosc = przeliczIlosc(zamowienie.items.get(i).getIlosc(), zamowienie.items.get(i).getAsort(), zamowienie.items.get(i).getJm(), aktywnaTrasa, act);
   			// Net price after the percent discount. For example, cena 10, rabat 20 and a quantity
   			// of 3 give 10 * 0.8 * 3 = 24.
   			fNettoPoz   = zamowienie.items.get(i).getCena() * (1f - zamowienie.items.get(i).getRabat() / 100f) * nIlosc;
   			// VAT is charged on the discounted net. With stawka_vat 23, the net of 24 above gives
   			// 5.52.
   			fPodatekPoz = (float) (zamowienie.items.get(i).getStawka_vat() / 100d * fNettoPoz);
   			fPodatek   += fPodatekPoz;
   			fWartosc   += zamowienie.items.get(i).getCena() * nIlosc;
   			fNetto     += fNettoPoz;
   			fKwotaUpustu += zamowienie.items.get(i).getRabat()*zamowienie.items.get(i).getCena()*nIlosc/100f;
		}
		// The amount to pay is net plus VAT, 24 + 5.52 = 29.52 in the example. It is only
		// displayed and is not stored on the order.
		fDoZaplaty = fNetto + fPodatek;
		
		zamowienie.setWartosc(fWartosc);
		zamowienie.setNetto(fNetto);
		zamowienie.setPodatek(fPodatek);

        // The "0.00" pattern always shows two decimals, and the separator follows the device's
        // default locale.
        DecimalFormat formatter = new DecimalFormat("0.00");
		
        // The position count is the number of order lines, not the sum of their quantities.
        ilePozycji.setText(Integer.toString(zamowienie.items.size()));
		wartosc.setText(formatter.format(fWartosc));
		netto.setText(formatter.format(fNetto));
		kwotaUpustu.setText(formatter.format(fKwotaUpustu));
		doZaplaty.setText(formatter.format(fDoZaplaty));
	}
	
	/**
	 * Invoice variant of the summary: it hides the discount and net fields with their labels and
	 * shows only the undiscounted value as the amount to pay.
	 */
	public void podsumowanieFaktury(Activity act)
	{
		EditText ilePozycji = (EditText) act.findViewById(R.id.ilePozycji_editText);
		EditText wartosc    = (EditText) act.findViewById(R.id.wartosc_editText);
		EditText kwotaUpustu  = (EditText) act.findViewById(R.id.kowtaUpustu_editText);
		EditText netto      = (EditText) act.findViewById(R.id.netto_editText);
		EditText doZaplaty  = (EditText) act.findViewById(R.id.doZaplaty_editText);
		TextView tvKwotaUpustu  = (TextView) act.findViewById(R.id.kowtaUpustu_textView);
		TextView tvNetto  = (TextView) act.findViewById(R.id.netto_textView);

		kwotaUpustu.setVisibility(View.GONE);
		netto.setVisibility(View.GONE);
		tvKwotaUpustu.setVisibility(View.GONE);
		tvNetto.setVisibility(View.GONE);
		
    	float fWartosc = 0;
    	float fNetto = 0;				//nie wykorzystywana zawsze
    	float fDoZaplaty = 0;
    	float fNettoPoz = 0;
    	float nIlosc = 0;
    	
		for (int i = 0; i < zamowienie.items.size(); i++)
		{
   			nIlosc = przeliczIlosc(zamowienie.items.get(i).getIlosc(), zamowienie.items.get(i).getAsort(), zamowienie.items.get(i).getJm(), aktywnaTrasa, act);
   			fWartosc   += zamowienie.items.get(i).getCena() * nIlosc;
   			fNetto     += fNettoPoz;
		}
		// The amount to pay equals the plain value, since no discount or VAT is applied here; only
		// wartosc is stored on the order.
		fDoZaplaty = fWartosc;
		zamowienie.setWartosc(fWartosc);
        DecimalFormat formatter = new DecimalFormat("0.00");
		
        ilePozycji.setText(Integer.toString(zamowienie.items.size()));
		wartosc.setText(formatter.format(fWartosc));
		doZaplaty.setText(formatter.format(fDoZaplaty));
	}
	
	/**
	 * Returns the quantity in the card's unit: when the card row for asort has a nonzero PRZEL_JM
	 * and a JM different from jm, the quantity is multiplied by PRZEL_JM. Otherwise it comes back
	 * unchanged, and that includes when no row is found.
	 */
	public float przeliczIlosc(float ilosc, String asort, String jm, String aktywnaTrasa, Context context)
	{
		float ret = ilosc;
		
		// Opens a new database connection on every call, so each summary opens and closes one per
		// order line.
		engine = new SilnikBazy(context);
		engine.open();
		
		// The route is concatenated into the table name, while the product code is passed as a
		// bound argument.
		String cSql = "SELECT JM, PRZEL_JM, STAWKA_VAT FROM KARTAS_" + aktywnaTrasa + " WHERE ASORT=?;";
		Cursor cursor = engine.getDb().rawQuery(cSql, new String[] { String.valueOf(asort) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// For example, a card with JM "kg" and PRZEL_JM "2.5", with the item in another unit,
			// turns a quantity of 3 into 7.5. A PRZEL_JM that is not numeric makes parseFloat
			// throw.
			if (Float.parseFloat(cursor.getString(1)) != 0 && !cursor.getString(0).equals(jm))
			{
				ret =  ilosc * Float.parseFloat(cursor.getString(1));
			}
		}
		cursor.close();
		engine.close();
		return ret;
	}

	/**
	 * Zeroes the coordinates, then copies in the best enabled provider's last known fix if one
	 * exists. Nothing is registered here for later updates.
	 */
	public void lokalizacja(Context context, LocationManager locManager)
	{
		GPS_lat = 0;
		GPS_lng = 0;
		Criteria criteria = new Criteria();
		
		String provider = locManager.getBestProvider(criteria, true);
		
		Location location;
		
		// When no provider is enabled, getBestProvider returns null and the lookup throws. Any
		// exception is swallowed, so the coordinates stay 0.
		try {
		
			location = locManager.getLastKnownLocation(provider);
			if(location!=null)
				onLocationChanged(location);
			
		}
		catch (Exception ex)
		{	
		}
	}
	
	/**
	 * Also called directly by lokalizacja with the cached fix.
	 */
	@Override
	public void onLocationChanged(Location loc){
		GPS_lat = loc.getLatitude();
		GPS_lng = loc.getLongitude();
	}

	/**
	 * The provider and status callbacks do nothing; only position changes update state.
	 */
	@Override public void onProviderDisabled(String provider) { }
	@Override public void onProviderEnabled(String provider) { }
	@Override public void onStatusChanged(String provider, int status, Bundle extras) { }
	
	/**
	 * Finds the photo file for a product. In wersjaObrazkow 1 it is named "m" + asort + ".jpg",
	 * otherwise "m" + grupa + ".jpg". The first exact name match is returned, and null when files
	 * is null, empty or has no match.
	 */
	public File ktoreZdjecie(Context context, String asort, String grupa, File [] files)
	{
		File ret = null;
		if (files != null)
		{
			if (wersjaObrazkow == 1)
			{
				if(files.length > 0) 
				{   
					for(File file : files)
						if(("m" + asort + ".jpg").equals(file.getName())) 
						{
							ret = file;
							break;
						}
				}			
			}
			else
			{
				if(files.length > 0) 
				{   
					for(File file : files)
						if(("m" + grupa + ".jpg").equals(file.getName())) 
						{
							ret = file;
							break;
						}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Decodes the file in two passes: the first reads only the dimensions, and the second decodes
	 * with a power-of-two sample size. Any IOException yields null.
	 */
	public Bitmap decodeFile(File f)
    {
		int scale = 1;
		Bitmap bb = null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            // Images whose longest edge is at most 800 keep scale 1.
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE){
                // The exponent is the rounded log base 0.5 of 800 / longest edge. For 3200 px,
                // 0.25 gives 2, so scale is 4 and the image decodes at 800. For 1000 px, 0.8
                // rounds to 0, so scale is 1 and the result can stay above 800.
                scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            bb = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {}
        return bb;
    }
	
	/**
	 * Runs the given SQL as it stands and returns the first column of the first row as a string.
	 * The result is an empty string when there are no rows or that value is NULL.
	 */
	public String zwrocPoleZTabeli(String cSQL, Context context)
	{
		String cRet = "";
 
        SilnikBazy engine = new SilnikBazy(context);
		engine.open();
		Cursor cursor = engine.getDb().rawQuery(cSQL, null);
		cursor.moveToFirst();
		if(cursor.getCount() > 0)
		{
			if (!cursor.isNull(0))
			{
				cRet = cursor.getString(0);
			}
		}
		cursor.close();
		engine.close();
		
        return cRet;
	}
	
	/**
	 * Returns true when the given SQL yields no rows and false otherwise.
	 */
	public boolean czyCursorJestPusty(String cSQL, Context context)
	{
		boolean ret = true;
		
		SilnikBazy engine = new SilnikBazy(context);
		engine.open();
		Cursor cursor = engine.getDb().rawQuery(cSQL, null);
		cursor.moveToFirst();
		if(cursor != null & cursor.getCount() > 0)
		{
			ret = false;
		}
		cursor.close();
		engine.close();
		
        return ret;
	}
	
	/**
	 * Decodes file at one eighth of its size, scales it to a fixed 50x50 and writes it as PNG to
	 * fileSrc, overwriting that file. Write errors are only printed.
	 */
	public void skalowanieObrazka(int width, int height, File file, File fileSrc)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// a missing or undecodable photo gets no thumbnail
		if (bitmap == null) return;
		
		// rozmiar miniatury jest staly, niezaleznie od width i height
		int bmpWidth = 50;
		int bmpHeight = 50;
		
		Bitmap bmpOutput = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, true);
		
		FileOutputStream out;
		
	    try {
	         out = new FileOutputStream(fileSrc);                
	         // PNG is lossless, so the quality argument 0 does not lower the output quality.
	         bmpOutput.compress(Bitmap.CompressFormat.PNG, 0, out);
	         out.close();
	    } catch (Exception e) {
	         e.printStackTrace();
	    }
	}
	
	/**
	 * Reads settings from the GLOBAL section through the parameter store. Each string field is
	 * replaced only when the store returns non-null, so the defaults or earlier values remain
	 * otherwise. Each key is read twice, once for the check and once for the value.
	 */
	public void load(Context context)
	{	
		engine = new SilnikBazy(context);
		engine.open();
        if(engine.readSParametr("GLOBAL", "FTP", "hostURL") != null)
        	hostURL = engine.readSParametr("GLOBAL", "FTP", "hostURL");
        if(engine.readSParametr("GLOBAL", "FTP", "username") != null)
        	username = engine.readSParametr("GLOBAL", "FTP", "username");
        if(engine.readSParametr("GLOBAL", "FTP", "password") != null)
        	password = engine.readSParametr("GLOBAL", "FTP", "password");
        if(engine.readSParametr("GLOBAL", "ZAMOWIENIA", "ID_HANDLOWCA") != null)
        {
	        idHandlowca = engine.readSParametr("GLOBAL", "ZAMOWIENIA", "ID_HANDLOWCA");
	        // The salesperson id also becomes the entry route.
	        trasaWejsciowa = idHandlowca;
        }
        if(Integer.valueOf(engine.readIParametr("GLOBAL", "ZAMOWIENIA", "ILOSC_DNI_CYKLU")) != null)
        {
        	iloscDniCyklu =  engine.readIParametr("GLOBAL", "ZAMOWIENIA", "ILOSC_DNI_CYKLU");
        }
        if(engine.readSParametr("GLOBAL", "FTP", "SCIEZKA_DO_FTP") != null)
        {
        	sciezkaFTP =  engine.readSParametr("GLOBAL", "FTP", "SCIEZKA_DO_FTP");
        }
        
        if(Integer.valueOf(engine.readIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_ASORT")) != null)
        {
        	poIluZnakachBudowacListeAsortymentow =  engine.readIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_ASORT");
        }
        
        if(Integer.valueOf(engine.readIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_KONTRAH")) != null)
        {
        	poIluZnakachBudowacListeKontrahentow =  engine.readIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_KONTRAH");
        }
        if(Integer.valueOf(engine.readIParametr("GLOBAL", "GALERIA", "KTORA_PAMIEC")) != null)
        {
        	galeriaKtoraPamiec =  engine.readIParametr("GLOBAL", "GALERIA", "KTORA_PAMIEC");
        }
        else
        {
        	galeriaKtoraPamiec = 1;	
        }
        
        if(Integer.valueOf(engine.readIParametr("GLOBAL", "GALERIA", "KTORA_PRZEGLADARKA")) != null)
        {
        	galeriaKtoraprzegladarka =  engine.readIParametr("GLOBAL", "GALERIA", "KTORA_PRZEGLADARKA");
        }
        else
        {
        	galeriaKtoraprzegladarka = 1;
        }
        // The shared engine field is closed here, and no connection stays open after load.
        engine.close();
	}
}

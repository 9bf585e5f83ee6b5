/*
 * Main menu screen: it picks one of three layouts and icon sizes from the screen version held in
 * the shared Parametry instance, reloads the parameters, and shows the route and operator line.
 * Click handlers open other screens through intent action strings; the two visit handlers first
 * reset the shared order record. onResume refreshes the client button from that order record and
 * the date button from params.data, so values changed on other screens appear on return. The
 * database engine is opened in onCreate and closed in onDestroy, and the map handler reads the
 * selected client's coordinates from it.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainMenuActivity extends Activity 
{
	private TextView aktywnaTrasaTextView;
	/**
	 * Built with the activity as context when the field is initialised, but usable only after
	 * open() in onCreate; onDestroy closes it.
	 */
	private SilnikBazy engine=new SilnikBazy(this);
	private Button kontrahent,data;
	private ZamowienieRekord zamowienie=ZamowienieRekord.getInstance();
	/**
	 * Index of the report type last picked in the dialog, starting at 0; it outlives each dialog,
	 * so reopening preselects the previous choice.
	 */
	private int whichSelected=0;
	public Parametry params=Parametry.getInstance();
	   
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Only the values 70, 47 and 37 select a layout; every later findViewById call relies on
		// one of these layouts having been set.
		if(params.getWersjaEkranu()==70)				
	        setContentView(R.layout.activity_70_main_menu);
		if(params.getWersjaEkranu()==47)				
	        setContentView(R.layout.activity_47_main_menu);
		if(params.getWersjaEkranu()==37)				
	        setContentView(R.layout.activity_37_main_menu);
        engine.open();
		if(params.getWersjaEkranu()==70)
		{
	        // Each icon is a square set by the last two arguments: 60 dp on the 70 layout, 40 dp
	        // on the 47 layout and 32 dp on the 37 layout.
	        wstawObrazekNaButton(R.drawable.wizyta1,R.id.wizyta_button,0,0,60,60);
			wstawObrazekNaButton(R.drawable.komunikacja2,R.id.komunikacja_button,0,0,60,60);
			wstawObrazekNaButton(R.drawable.zam1,R.id.zamowienia_button,0,0,60,60);
			wstawObrazekNaButton(R.drawable.windykacje3,R.id.windykacja_button,0,0,60,60);
			wstawObrazekNaButton(R.drawable.stany_mag2,R.id.stany_button,0,0,60,60);
			wstawObrazekNaButton(R.drawable.komunikacja3,R.id.narzedzie_button,0,0,60,60);
		}
		if(params.getWersjaEkranu()==47)
		{
			wstawObrazekNaButton(R.drawable.wizyta1,R.id.wizyta_button,0,0,40,40);
			wstawObrazekNaButton(R.drawable.komunikacja2,R.id.komunikacja_button,0,0,40,40);
			wstawObrazekNaButton(R.drawable.zam1,R.id.zamowienia_button,0,0,40,40);
			wstawObrazekNaButton(R.drawable.windykacje3,R.id.windykacja_button,0,0,40,40);
			wstawObrazekNaButton(R.drawable.stany_mag2,R.id.stany_button,0,0,40,40);
			wstawObrazekNaButton(R.drawable.komunikacja3,R.id.narzedzie_button,0,0,40,40);
		}
		if(params.getWersjaEkranu()==37)
		{
			wstawObrazekNaButton(R.drawable.wizyta1,R.id.wizyta_button,0,0,32,32);
			wstawObrazekNaButton(R.drawable.komunikacja2,R.id.komunikacja_button,0,0,32,32);
			wstawObrazekNaButton(R.drawable.zam1,R.id.zamowienia_button,0,0,32,32);
			wstawObrazekNaButton(R.drawable.windykacje3,R.id.windykacja_button,0,0,32,32);
			wstawObrazekNaButton(R.drawable.stany_mag2,R.id.stany_button,0,0,32,32);
			wstawObrazekNaButton(R.drawable.komunikacja3,R.id.narzedzie_button,0,0,32,32);
		}
		// The layout and icon choice above used the values params already held; the reload happens
		// only after that choice is made.
		params.clear();
		params.load(this);
		// A missing handler ID only produces a warning, and the menu stays usable.
		if(params.idHandlowca.equals(""))Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
		kontrahent=(Button)findViewById(R.id.mainMenu_kontrahent_button);
		data=(Button)findViewById(R.id.mainMenu_data_button);
		// This stores today and tomorrow in params; the date button's text is set later, in
		// onResume, from params.data.
		setCurrentDateOnButton();
		aktywnaTrasaTextView=(TextView)findViewById(R.id.aktywnaTrasa_mainMenu_TextView);
		aktywnaTrasaTextView.setText("Aktualna trasa: "+params.trasaWejsciowa+" "+params.nazwaOperatora);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// A code of 0 means no client is chosen; otherwise the button shows the code, the name
		// and, on a second line, the street.
		if(zamowienie.getKod()!=0)kontrahent.setText(zamowienie.getKod()+"  "+zamowienie.getNazwaKontrahenta()+"\n"+zamowienie.getUlicaKontrahenta());
		else kontrahent.setText("\n");
        // Read on every resume, so a date written into params.data while another screen was open
        // shows here.
        data.setText(params.data);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		engine.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_main_menu, menu);
		return true;
	}

	public void onWizytaClick(View v)
	{
		// The edit flag is zeroed and the order cleared before the visit screen starts, so the
		// visit does not begin from a previous order.
		ZamowienieRekord zamowienie=ZamowienieRekord.getInstance();
		zamowienie.poprawianie=0;
		zamowienie.WyczyscZamowienie();
		Intent intent = new Intent("torreNex.Activities.WIZYTA");
	    startActivity(intent);
	}
	
	public void onNarzedziaClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.PARAMETRY");
	    startActivity(intent);
	}
	
	public void onKomunikacjaClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.KOMUNIKACJA");
	    startActivity(intent);
	}
	
	public void onStanyClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.STANY");
	    startActivity(intent);
	}	
	
	public void onWindykacjeClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.WINDYKACJE");
	    startActivity(intent);
	}
	
	public void onZamowieniaClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.ZAMOWIENIA");
	    startActivity(intent);
	}	
	
	public void onGaleriaClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.GALERIA");
		startActivity(intent);
	}	
	
	public void onDataClick(View v)
	{
        Intent intent = new Intent("torreNex.Activities.CALENDAR");
        // The calendar screen receives the date currently on the button as termDost, with typ 0.
        intent.putExtra("termDost",data.getText().toString());
        intent.putExtra("typ",0);
        startActivity(intent);
	}
	
	public void onRaportClick(View v)
	{
		// Picking an item only records its index; the chosen index is acted on only when OK is
		// pressed. Cancel just dismisses the dialog, so the recorded choice is kept.
		final AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		final String[] items={"Kontrahentami","Asortymentami"};
		alertDialogBuilder.setTitle("Jaki raport wybierasz?")
		.setCancelable(false)
		.setSingleChoiceItems(items,whichSelected,
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int whichButtonS)
					{
						whichSelected=whichButtonS;
					}
				})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				// Index 0 (Kontrahentami) opens the range calendar with typ 2, and index 1
				// (Asortymentami) opens it with typ 1.
				if(whichSelected==0)
				{
					Intent intent = new Intent("torreNex.Activities.CALENDARFROMTO");
			        intent.putExtra("typ",2);
			        startActivity(intent);
				}
				if(whichSelected==1)
				{
					Intent intent = new Intent("torreNex.Activities.CALENDARFROMTO");
			        intent.putExtra("typ",1);
			        startActivity(intent);
				}
			}			
		})
		.setNegativeButton("Anuluj",new DialogInterface.OnClickListener() 
					                {public void onClick(DialogInterface dialog, int id) 
					                  {dialog.dismiss();}});
		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();		
	}
	
	public void onFakturyClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.FAKTURY");
		startActivity(intent);
	}
	
	public void onWizytaKrotkaClick(View v)
	{
		// Same reset as in onWizytaClick, this time before the short-visit screen.
		ZamowienieRekord zamowienie=ZamowienieRekord.getInstance();
		zamowienie.poprawianie=0;
		zamowienie.WyczyscZamowienie();
		Intent intent = new Intent("torreNex.Activities.WIZYTAKROTKA");
		startActivity(intent);
	}
	
	public void onTerminarzClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.TERMINARZ");
	    startActivity(intent);
	}
	
	public void onKontrahentClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.KONTRAHENT");
		// The client screen is opened with typ 1.
		intent.putExtra("typ",1);
	    startActivity(intent);
	}
	
	public void onMapaClick(View v)
	{
		LocationManager locManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE); 
		params.lokalizacja(this,locManager);
        String URL;
        // The client code from the shared order is concatenated into the query, and only the first
        // row is read.
        Cursor cursor=engine.getDb().rawQuery("SELECT GPS_Y, GPS_X FROM GPS WHERE KOD="+zamowienie.getKod(),null);
        cursor.moveToFirst();
        if(cursor.getCount()!=0)
        {
             // Coordinates are stored as strings; parseDouble throws if a stored value is not
             // numeric.
             double y=Double.parseDouble(cursor.getString(0));
             double x=Double.parseDouble(cursor.getString(1));
             // The start is the device position, so params.lokalizacja above must run first
             // to fill GPS_lat and GPS_lng.
             URL="http://maps.google.com/maps?saddr="+params.GPS_lat+","+params.GPS_lng;
             // The stored pair (GPS_X latitude, GPS_Y longitude) is the destination, appended as
             // x,y and skipped when either value equals 999, leaving only the start.
             if(((y!=999)&(x!=999)))URL=URL+"&daddr="+x+","+y;
        }
        else
        {
        	// Without a stored row for the client, both device coordinates must be nonzero to
        	// centre the map on them, for example lat 52.2 and lng 21.0 give q=52.2+21.0.
        	if((params.GPS_lat!=0)&(params.GPS_lng!=0))URL="http://maps.google.com/maps?q="+params.GPS_lat+"+"+params.GPS_lng; //nie mozna pobrac koordynatów kontrahenta
        	else URL="http://maps.google.pl"; //nie mozna pobrac koordynatów automatycznie
        }
        cursor.close();
        // ACTION_VIEW passes the URL to whatever app on the device handles it.
        Intent intent=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(URL));
        startActivity(intent);
	}
	
	public void onFinishClick(View v)
	{
		// All order data is cleared before the menu closes.
		zamowienie.wyczyscWszystko();
		finish();
	}
	
	/**
	 * Converts four dp values to pixels with the display density, sets them as the drawable's
	 * bounds and places the drawable to the left of the button's text. Right and bottom are
	 * coordinates, so with left and top at 0 they give the size: at density 2.0, 60 dp becomes 120
	 * px, giving bounds 0,0,120,120. The int casts drop any fraction.
	 */
	public void wstawObrazekNaButton(int idObrazka, int idButtona,int left,int top,int right, int bottom)
	{
		Resources resources=this.getResources();
        int dimensionLeft=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,left,resources.getDisplayMetrics());        
        int dimensionRight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,right,resources.getDisplayMetrics());
        int dimensionTop=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,top,resources.getDisplayMetrics());
        int dimensionBottom=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,bottom,resources.getDisplayMetrics());			
	    Drawable img=getResources().getDrawable(idObrazka);
	    img.setBounds(dimensionLeft,dimensionTop,dimensionRight,dimensionBottom);	    	    
	    Button btn=(Button)findViewById(idButtona);
	    // Only the left drawable is passed, so any top, right or bottom drawables the button
	    // already had are removed.
	    btn.setCompoundDrawables(img, null, null, null);
	}       

	/**
	 * Stores today as yyyy-MM-dd in params.data and the next day in params.terminDostawy.
	 */
	public void setCurrentDateOnButton()
	{
		long lData=System.currentTimeMillis();
	    final Calendar c=Calendar.getInstance();
	    final DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
	    c.setTimeInMillis(lData);	    
	    String cData=formatter.format(c.getTime());
	   	params.data=cData;
	   	int d=c.get(Calendar.DAY_OF_MONTH);
	   	int m=c.get(Calendar.MONTH);
	   	int y=c.get(Calendar.YEAR);
	   	// The day of month plus one can exceed the month's length; a default lenient Calendar
	   	// rolls it over to the first day of the next month or year.
	   	c.set(y,m,d+1);
	   	cData=formatter.format(c.getTime());
	   	params.terminDostawy=cData;	   	
	}
}

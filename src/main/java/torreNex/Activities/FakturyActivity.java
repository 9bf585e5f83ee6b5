/*
 * Invoice menu screen. Its buttons start the recipient choice, invoice issue and invoice list
 * screens by action string. On each resume it shows the recipient chosen on the recipient screen,
 * read from the shared Parametry instance, so a choice made there appears here on return.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import torreNex.RekordyTabel.Parametry;

public class FakturyActivity extends Activity 
{
	
	public Parametry params = Parametry.getInstance();

	public TextView kontrahentTv;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_47_faktury);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		kontrahentTv = (TextView)findViewById(R.id.kontrahent_textView);
		
		
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();
	    
	    // The name is shown only when a NIP was stored; "".equals is false for null, so the null
	    // case also skips. Otherwise the label keeps its previous text.
	    if (!"".equals(params.wybranyNowyOdbiorcaNip) && params.wybranyNowyOdbiorcaNip!= null)
	    {
	    	kontrahentTv.setText(params.wybranyNowyOdbiorca);
	    }

	}
	
	public void onWyborKontrahentaClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.NOWYODBIORCA");
		startActivity(intent);
		
	}
	
	public void onWystawFaktureClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.WYSTAWFAKTURE");
		// The issue screen receives "poprawianie" set to 0.
		intent.putExtra("poprawianie", 0);
		startActivity(intent);
		
	}
	
	public void onPrzegladFakturClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.VIEWFAKTURY");
		startActivity(intent);
	}
	
	public void onWrocClick(View v)
	{
		this.finish();
	}
	

	
}

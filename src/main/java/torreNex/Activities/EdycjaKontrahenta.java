/*
 * Edits one row of the KLIENCI table, chosen by the KOD passed as the intent extra "idRekordu".
 * onCreate opens the database engine, binds the fields and calls podstawDane, which clears the
 * fields and fills them from the row. The save button runs zapiszRekord, a parameterised UPDATE of
 * the same row, and then closes; the exit button closes without saving. onDestroy closes the
 * engine opened in onCreate.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;

public class EdycjaKontrahenta extends Activity
{
	 private EditText nazwa;
	 private EditText nazwaCd;
	 private EditText miasto;
	 private EditText nip;
	 private EditText telefon;
	 private EditText email;
	 private EditText kodPoczta;
	 private EditText ulica;
	 private EditText nr_domu;
	 private EditText nr_lokalu;
	 private EditText uwagi;
	 private SilnikBazy engine;
	 
	 private Button   btnZapisz;
	 private Button   btnExit;
	 
	 private Context  context;
	 
	 /**
	  * KOD of the edited row; 0 when the extra is missing.
	  */
	 private int nIdRekordu=0;
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) 
	 {
	      super.onCreate(savedInstanceState);
	      
	        
		  setContentView(R.layout.activity_edycja_kontrahenta);
			
          context = EdycjaKontrahenta.this; 
	      engine = new SilnikBazy(this);
	      engine.open();

	      setTitle("Edycja kontrahenta");
	      
	      Intent mIntent   = this.getIntent();
	      nIdRekordu       = mIntent.getIntExtra ("idRekordu", 0);
	      
	      Log.d("nIdRekordu", Integer.toString(nIdRekordu));
	      
	      btnZapisz= (Button)findViewById(R.id.btnEdycjaKontrahenta_Zapisz);
	      	// zapiszRekord runs before finish, so the update happens while the engine is still
	      	// open; onDestroy closes it.
	      	btnZapisz.setOnClickListener(new View.OnClickListener() 
	                	    {public void onClick(View v){zapiszRekord(); finish();} });
	      
	      btnExit = (Button)findViewById(R.id.btnEdycjaKontrahenta_Exit);
	      	btnExit.setOnClickListener(new View.OnClickListener() 
	                	    {public void onClick(View v){finish();} });

		  nazwa    = (EditText)findViewById(R.id.edEdycjaKontrahenta_nazwa);
		  nazwaCd  = (EditText)findViewById(R.id.edEdycjaKontrahenta_nazwacd);
		  kodPoczta= (EditText)findViewById(R.id.edEdycjaKontrahenta_kodPoczta);
		  ulica    = (EditText)findViewById(R.id.edEdycjaKontrahenta_ulica);
		  nr_domu  = (EditText)findViewById(R.id.edEdycjaKontrahenta_nrdomu);
		  nr_lokalu= (EditText)findViewById(R.id.edEdycjaKontrahenta_nrlokalu);
		  telefon  = (EditText)findViewById(R.id.edEdycjaKontrahenta_telefon);
		  email    = (EditText)findViewById(R.id.edEdycjaKontrahenta_email);
		  nip      = (EditText)findViewById(R.id.edEdycjaKontrahenta_nip);
		  miasto   = (EditText)findViewById(R.id.edEdycjaKontrahenta_miasto);
		  
      // Called only after every field is bound, since it writes into them.
      podstawDane();
	 }
	 
	 public void podstawDane()
	 {
		 nazwa.setText("");
		 nazwaCd.setText("");
		 kodPoczta.setText("");
		 miasto.setText("");
		 ulica.setText("");
		 nr_domu.setText("");
		 nr_lokalu.setText("");
		 telefon.setText("");
		 email.setText("");
		 nip.setText("");
		 
		 // With KOD 0 no query runs and the form stays blank.
		 if (nIdRekordu!=0)
		 {
		 
		 try
		 {
		  String cSql = "SELECT NAZWA,NAZWA_CD,KOD_POCZTOWY,MIASTO,ULICA,NR_DOMU,NR_LOKALU,TELEFON,EMAIL,NIP,UWAGI";
		  cSql=cSql+" FROM KLIENCI";
		  // The KOD is an int, so only digits are appended to the SQL.
		  cSql=cSql+" WHERE KOD="+Integer.toString(nIdRekordu);

		
		  Cursor cursor = engine.getDb().rawQuery(cSql, null);
		  
		  // The count check keeps the fields blank, instead of reading from an empty cursor, when
		  // no row has this KOD.
		  cursor.moveToFirst();
		  if (cursor.getCount() !=0)
		  {
			  nazwa.setText(cursor.getString(0));
			  nazwaCd.setText(cursor.getString(1));
			  kodPoczta.setText(cursor.getString(2));
			  miasto.setText(cursor.getString(3));
			  ulica.setText(cursor.getString(4));
			  nr_domu.setText(cursor.getString(5));
			  nr_lokalu.setText(cursor.getString(6));
			  telefon.setText(cursor.getString(7));
			  email.setText(cursor.getString(8));
			  nip.setText(cursor.getString(9));
		  }
		  
		  cursor.close();
		 }
  
		 catch(Exception e)
		 {
			 Toast.makeText(this, "BLAD KLIENCI" , Toast.LENGTH_LONG).show();
		 }
	  }	 
		 
	 }
	 
	 
	 public void zapiszRekord()
	 {

	  String cSQL = "";
	  try
	  {
	  // The ten "?" placeholders are bound in the order of the Object array below, so the column
	  // list and the array must stay in the same order. JAKPLACI is set to 99 on every save.
	  cSQL="UPDATE KLIENCI SET ";
	  cSQL=cSQL+"NAZWA=?";
	  cSQL=cSQL+",NAZWA_CD=?";
	  cSQL=cSQL+",KOD_POCZTOWY=?";
	  cSQL=cSQL+",MIASTO=?";
	  cSQL=cSQL+",ULICA=?";
	  cSQL=cSQL+",NR_DOMU=?";
	  cSQL=cSQL+",NR_LOKALU=?";
	  cSQL=cSQL+",TELEFON=?";
	  cSQL=cSQL+",EMAIL=?";
	  cSQL=cSQL+",NIP=?";
	  cSQL=cSQL+",JAKPLACI=99";

	  cSQL=cSQL+" WHERE KOD="+Integer.toString(nIdRekordu);

	  engine.getDb().execSQL(cSQL, new Object[] {
			  nazwa.getText().toString(),
			  nazwaCd.getText().toString(),
			  kodPoczta.getText().toString(),
			  miasto.getText().toString(),
			  ulica.getText().toString(),
			  nr_domu.getText().toString(),
			  nr_lokalu.getText().toString(),
			  telefon.getText().toString(),
			  email.getText().toString(),
			  nip.getText().toString()});

	  }
	  catch (Exception e)
	  {
	   Log.d("ZAPIS", "BLAD ZAPISU DO TABELI KLIENCI " + cSQL);
	  }

	 }
	 
	 

	 @Override
	    protected void onDestroy()
	 {
	      engine.close();
	      super.onDestroy();
	 }
}

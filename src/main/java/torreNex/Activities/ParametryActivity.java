/*
 * Settings screen that shows the values held in the Parametry singleton and writes them to the
 * PARAMETRY table through SilnikBazy. onCreate copies each parameter into its widget.
 * onZapiszClick writes the numeric values first, then the texts and radio choices, and then
 * reloads the singleton with params.load so that screens opened afterwards use the saved values.
 * The database connection is opened in onCreate and closed in onDestroy.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

/**
 * Settings: shows and saves the GLOBAL parameters that Parametry.load reads, under the same keys.
 * The immediate-send check box stays in the singleton only.
 */
public class ParametryActivity extends Activity
{
	public Parametry params = Parametry.getInstance();
	private SilnikBazy engine;

	/**
	 * Numeric fields are shown as text and parsed back on save.
	 */
	private EditText hostURL, username, password, sciezkaFtp, idHandlowca, iloscDniCyklu, poIluZnakachAsort, poIluZnakachKontrah;
	/**
	 * Only the second radio of each group is read on save: checked stores 1, unchecked 0.
	 */
	private RadioButton galeriaPamiec1, przegladarka1;
	private CheckBox wysylka;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_47_parametry);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		engine = new SilnikBazy(this);
		engine.open();

		hostURL = (EditText) findViewById(R.id.params_hostURL_editText1);
		username = (EditText) findViewById(R.id.params_username_editText1);
		password = (EditText) findViewById(R.id.params_pass_editText1);
		sciezkaFtp = (EditText) findViewById(R.id.parametryPoloczeniaSciezkaFtp_editText1);
		idHandlowca = (EditText) findViewById(R.id.id_handlowca_editText1);
		iloscDniCyklu = (EditText) findViewById(R.id.parametryKalendarz_editText1);
		poIluZnakachAsort = (EditText) findViewById(R.id.parametryBudowanieListy_editText1);
		poIluZnakachKontrah = (EditText) findViewById(R.id.parametryBudowanieListyKontah_editText1);
		galeriaPamiec1 = (RadioButton) findViewById(R.id.parametryGaleria_radio2);
		przegladarka1 = (RadioButton) findViewById(R.id.parametryPrzegladarka_radio2);
		wysylka = (CheckBox) findViewById(R.id.parametryWysylkaDoBazy_checkbox);

		hostURL.setText(params.hostURL);
		username.setText(params.username);
		password.setText(params.password);
		sciezkaFtp.setText(params.sciezkaFTP);
		idHandlowca.setText(params.idHandlowca);
		iloscDniCyklu.setText(Integer.toString(params.iloscDniCyklu));
		poIluZnakachAsort.setText(Integer.toString(params.poIluZnakachBudowacListeAsortymentow));
		poIluZnakachKontrah.setText(Integer.toString(params.poIluZnakachBudowacListeKontrahentow));
		// Radio 1 stands for 0, radio 2 for 1.
		((RadioButton) findViewById(params.galeriaKtoraPamiec == 1 ? R.id.parametryGaleria_radio2 : R.id.parametryGaleria_radio1)).setChecked(true);
		((RadioButton) findViewById(params.galeriaKtoraprzegladarka == 1 ? R.id.parametryPrzegladarka_radio2 : R.id.parametryPrzegladarka_radio1)).setChecked(true);
		wysylka.setChecked(params.isNatychmiastowaWysylka);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}

	public void onZapiszClick(View v)
	{
		try
		{
			// The numbers are parsed and written one by one, before any text value. A bad entry
			// stops the save, but the numbers before it are already stored: valid cycle days with
			// "abc" in the product-list field saves only the cycle days.
			engine.writeIParametr("GLOBAL", "ZAMOWIENIA", "ILOSC_DNI_CYKLU", Integer.parseInt(iloscDniCyklu.getText().toString().trim()));
			engine.writeIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_ASORT", Integer.parseInt(poIluZnakachAsort.getText().toString().trim()));
			engine.writeIParametr("GLOBAL", "ZAMOWIENIA", "PO_ILU_ZNAKACH_LISTA_KONTRAH", Integer.parseInt(poIluZnakachKontrah.getText().toString().trim()));
		}
		catch (NumberFormatException e)
		{
			// Nothing after the failing number is written, and the singleton is not reloaded.
			Toast.makeText(this, "Podaj liczbe", Toast.LENGTH_SHORT).show();
			return;
		}
		engine.writeSParametr("GLOBAL", "FTP", "hostURL", hostURL.getText().toString().trim());
		engine.writeSParametr("GLOBAL", "FTP", "username", username.getText().toString().trim());
		// The password is not trimmed, so spaces at its ends are kept.
		engine.writeSParametr("GLOBAL", "FTP", "password", password.getText().toString());
		engine.writeSParametr("GLOBAL", "FTP", "SCIEZKA_DO_FTP", sciezkaFtp.getText().toString().trim());
		engine.writeSParametr("GLOBAL", "ZAMOWIENIA", "ID_HANDLOWCA", idHandlowca.getText().toString().trim());
		// GALERIA KTORA_PAMIEC is the value the download screen reads as galeriaKtoraPamiec to
		// pick the photo folder.
		engine.writeIParametr("GLOBAL", "GALERIA", "KTORA_PAMIEC", galeriaPamiec1.isChecked() ? 1 : 0);
		engine.writeIParametr("GLOBAL", "GALERIA", "KTORA_PRZEGLADARKA", przegladarka1.isChecked() ? 1 : 0);
		params.isNatychmiastowaWysylka = wysylka.isChecked();
		// Re-reads the stored parameters so the singleton matches what was just written.
		params.load(this);
		Toast.makeText(this, "Zapisano.", Toast.LENGTH_SHORT).show();
	}

	public void onNarzedziaClick(View v)
	{
		// Starts the activity registered for this action, not a class named here.
		Intent intent = new Intent("torreNex.Activities.NARZEDZIA");
		startActivity(intent);
	}

	public void onWrocClick(View v)
	{
		finish();
	}
}

package torreNex.Activities;

import android.content.Context;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

/**
 * Test helper: Apache FtpServer on localhost port 21 in place of head office's server, with one
 * user whose home is a temp folder holding <SCIEZKA>/akw_<rep>/.
 */
public class SerwerFtp {

	public static final String SCIEZKA = "dane";
	public final File home;
	private final FtpServer server;

	public SerwerFtp(String idHandlowca) throws Exception {
		this(idHandlowca, true);
	}

	/** With zapis false the user may only read: every upload is refused. */
	public SerwerFtp(String idHandlowca, boolean zapis) throws Exception {
		home = Files.createTempDirectory("ftp").toFile();
		new File(home, SCIEZKA + "/akw_" + idHandlowca + "/zamowienia").mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("akw");
		user.setPassword("haslo");
		user.setHomeDirectory(home.getAbsolutePath());
		if (zapis) user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
	}

	/** A file on the server's disk, under <SCIEZKA>/akw_<rep>/. */
	public File plik(String idHandlowca, String sciezka) {
		return new File(home, SCIEZKA + "/akw_" + idHandlowca + "/" + sciezka);
	}

	public void stop() {
		server.stop();
	}

	/** Stores the FTP settings and the rep's ID under the keys the settings screen writes, then loads them. */
	public static void ustawParametry(Context context, String idHandlowca) {
		SilnikBazy engine = new SilnikBazy(context);
		engine.open();
		engine.writeSParametr("GLOBAL", "FTP", "hostURL", "localhost");
		engine.writeSParametr("GLOBAL", "FTP", "username", "akw");
		engine.writeSParametr("GLOBAL", "FTP", "password", "haslo");
		engine.writeSParametr("GLOBAL", "FTP", "SCIEZKA_DO_FTP", SCIEZKA);
		engine.writeSParametr("GLOBAL", "ZAMOWIENIA", "ID_HANDLOWCA", idHandlowca);
		engine.close();
		Parametry.getInstance().clear();
		Parametry.getInstance().load(context);
	}
}

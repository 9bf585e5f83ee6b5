/*
 * Pairs a column name with its type string, and both default to "".
 */
package torreNex.RekordyTabel;

public class OpisPolTabeli {
	public String nazwa = "";
	public String typ = "";
	
	public OpisPolTabeli(){}
	
	public  OpisPolTabeli(String nazwa,String typ){
		this.nazwa=nazwa;
		this.typ=typ;
	}

}

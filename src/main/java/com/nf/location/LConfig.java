package com.nf.location;

public class LConfig {

	public static final String LinkPrivacy = "https://www.game-studio.example/privacy.html";
	public static final String LinkService = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit";

	public static final String PRIVATE_TABLE = "PrivacyAccept";
	public static final String PRIVATE_KEY = "LocationAccept";

	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_IP = 2;

	public static final String URL_IP = "http://icanhazip.com/";
	public static final String URL_IP1 = "http://www.cz88.net/ip/viewip778.aspx";
	public static final String URL_ADDRESS = "http://ip-api.com/json/";

	public final static String[] CountryCode = new String[]{
			"FR",//FRANCE
			"DE",//GERMANY
			"IT",//ITALY
			"NL",//THE NETHERLANDS
			"BE",//BELGIUM
			"LU",//LUXEMBOURG
			"GB",//UNITED KINGDOM
			"IE",//IRELAND
			"DK",//DENMARK
			"GR",//GREECE
			"ES",//SPAIN
			"PT",//PORTUGAL
			"FI",//FINLAND
			"SE",//SWEDEN
			"AT",//AUSTRIA
			"EE",//ESTONIA
			"LV",//LATVIA
			"LT",//LITHUANIA
			"PL",//POLAND
			"CZ",//CZECH REPUBLIC
			"HU",//HUNGARY
			"SI",//SLOVENIA
			"MT",//MALTA
			"CY",//CYPRUS
			"RO",//ROMANIA
			"BG",//BULGARIA
			"IN",//INDIA
	};

	public final static String[] PunishedCountryCode = new String[]{
			"KP",//DPRK数据
			"IR",//伊朗数据
			"CU",//古巴数据
			"SY",//叙利亚数据
			"UA_Crimea",//克里米亚数据
			"UA_Luhansk",//卢甘斯克
			"UA_Donetsk",//顿涅茨克
	};
}

/*
 * Wraps every SOAP call the app makes to its web service: login, PSS, GSS and feeder lists, DTR
 * search, update and download, pole upload, GPS point upload and the app version check. Most
 * methods follow one pattern. They build a ksoap2 SoapObject from SERVICENAMESPACE and an
 * operation name, put it in a SOAP 1.1 envelope with dotNet set, and send it through a new
 * HttpTransportSE to SERVICEURL1, or to SERVICEURL for the GPS upload and the no-argument version
 * check. The reply is then turned into entity objects built from SoapObject children. The two pole
 * uploads instead build the request body as a DOM document, serialize it, wrap it in a
 * hand-written SOAP envelope, post it with Apache HttpClient and pull-parse the result element.
 * Every method is static and blocks on network I/O, the class keeps no mutable state, and most
 * failures become a null, empty, "0" or "" return rather than an exception.
 */
package com.selteza.app.nbpdcl.db;

import android.content.Context;
import android.util.Log;

import com.selteza.app.nbpdcl.entity.DownloadDtrDetail;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.PoleDetailLT;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;
import com.selteza.app.nbpdcl.entity.UserInfo;
import com.selteza.app.nbpdcl.entity.Versioninfo;
import com.selteza.app.nbpdcl.util.CommonPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only constants and static methods, so callers use it without creating an instance and no
 * call depends on an earlier one.
 */
public class WebServiceHelper {

    /**
     * Read once, when the class is initialised, from a system property with a built-in fallback,
     * so setting the property after the class has loaded has no effect; only UploadGpsPoints and
     * the no-argument CheckVersion send to this endpoint.
     */
    public static final String SERVICEURL = System.getProperty("nbpdcl.serviceurl", "http://legacy.example/MobileService.asmx");
    /**
     * Also fixed at class initialisation from a system property with a fallback; every other call
     * in this class, including both hand-built pole uploads, posts here.
     */
    public static final String SERVICEURL1 = System.getProperty("nbpdcl.serviceurl1", "https://gateway.example/psswebservice.asmx");
	/**
	 * Each SOAP action is formed by appending an operation name to this namespace, and the same
	 * namespace qualifies each request object and each type mapping, so it has to match the
	 * namespace the service declares.
	 */
	public static final String SERVICENAMESPACE = "http://ns.example/";
	public static final String SOAP_ACTION = "https://legacy.example/Authenticate";

	/**
	 * Operation names below must match the service's operation names exactly, because each one is
	 * used both as the request element name and as the suffix of the SOAP action.
	 */
	public static final String AUTHENTICATE_METHOD = "Authenticate";
	/**
	 * Used only by LoadRanges, whose reply is mapped into Pss objects.
	 */
	public static final String RANGAE_LIST_METHOD = "PSSList";
	/**
	 * Used only by loadDivisionList, whose reply is mapped into Gss objects.
	 */
	public static final String DIVISION_LIST_METHOD = "GSSList";
	/**
	 * LoadPssFeeders picks this operation when isPss is true and the GSS variant below otherwise.
	 */
	public static final String FEEDER_PSS_LIST_METHOD = "PSSFeederList";
    public static final String FEEDER_GSS_LIST_METHOD = "GssFeederList";
	/**
	 * Also names the root element of the body that Upload builds by hand; Upload then looks for a
	 * reply element named this value plus "Result", spelled out as a literal there, so both must
	 * change together.
	 */
	public static final String UPLOAD_METHOD = "InsertPole";
	/**
	 * Root element name for the UploadLT body; UploadLT looks for the literal reply tag formed
	 * from this name plus "Result".
	 */
	public static final String UPLOAD_LT_POLE_METHOD = "InsertPole_LT_New";

	/**
	 * Sent by UploadGpsPoints to SERVICEURL rather than SERVICEURL1.
	 */
	public static final String UPLOAD_GPS_POINT_METHOD = "InsertGpsPoint";
	/**
	 * Shared by both CheckVersion overloads, which differ in endpoint, parameters and return type.
	 */
	public static final String APPVERSION_METHOD = "getAppLatest";

	/**
	 * Used by getRegisteredDTRList, which returns the raw reply for the caller to walk.
	 */
	public static final String REGISTERED_DTR_DOWNLOAD_LIST_METHOD = "GetDTRList";

    /**
     * getsearchDetail and getAllDTRList send the same operation with the same two parameters; they
     * differ only in how much of the reply they keep.
     */
    public static final String SEARCH_METHOD = "getDTRData";
    /**
     * updateDTR uses this constant, while updateDTR1 spells its own operation name as a literal in
     * two places.
     */
    public static final String UPDATE_DTR ="updateDTR";

	/**
	 * Authenticates a user and returns the UserInfo built from the reply, or null when the reply
	 * is null or anything fails. Both arguments are trimmed inside the try, so a null argument
	 * raises a NullPointerException that the catch turns into null as well.
	 */
	public static UserInfo Login(String User_ID, String Pwd) {
		try {
			SoapObject request = new SoapObject(SERVICENAMESPACE, AUTHENTICATE_METHOD);
			request.addProperty("UserID", User_ID.trim());
			request.addProperty("Password", Pwd.trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// With the ksoap2 dotNet flag, parameters are serialized in the namespace-qualified
			// form that .NET ASMX services expect, so without it the server would not bind them.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Registers the entity class under its simple name in the service namespace, so ksoap2
			// can resolve that type name if it appears in the reply.
			envelope.addMapping(SERVICENAMESPACE, UserInfo.USER_CLASS.getSimpleName(),
					UserInfo.USER_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + AUTHENTICATE_METHOD, envelope);
			Object result = envelope.getResponse();

			if (result != null) {
				Log.d("WebServiceHelper","***********Aughenticate Result is****"+result.toString());
				// A reply that is not a SoapObject, such as a bare primitive, makes this cast
				// throw, and the catch below then returns null.
				return new UserInfo((SoapObject) result);
			} else {
				Log.d("WebServiceHelper","*******************Result is NULL******");
				return null;
			}
		} catch (Exception e) {
			Log.d("WebServiceHelper","***********Aughenticate Result is Exception****");
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Fetches the PSS list for one id and returns an array with exactly one slot per child of the
	 * reply. A failed call returns null; a child that is not a SoapObject leaves its slot null;
	 * the first null child ends the loop early. For example, three children where the second is a
	 * primitive give [Pss, null, Pss], so callers must skip null entries.
	 */
	public static Pss[] LoadRanges(String division_id) {

		// The request is built before the try, so an exception while building it reaches the
		// caller instead of producing null.
		SoapObject request = new SoapObject(SERVICENAMESPACE, RANGAE_LIST_METHOD);
		request.addProperty("subid", division_id);
		SoapObject res1;
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping(SERVICENAMESPACE, Pss.RANGE_CLASS.getSimpleName(),
					Pss.RANGE_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + RANGAE_LIST_METHOD, envelope);
			res1 = (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			return null;
		}

		// This runs outside the try, so a null reply throws here and the exception reaches the
		// caller rather than becoming a null return.
		int TotalProperty = res1.getPropertyCount();

		Pss[] PssList = new Pss[TotalProperty];

		for (int ii = 0; ii < TotalProperty; ii++) {
			// Returning the array at the first null child leaves every later slot null, even if
			// later children hold data.
			if (res1.getProperty(ii) == null) {
				return PssList;
			} else {
				Object property = res1.getProperty(ii);
				if (property instanceof SoapObject) {
					SoapObject final_object = (SoapObject) property;
					Pss pl = new Pss(final_object);
					System.out.println("***************************PSS**"+pl.get_pssName()+"****"+pl.get_pssId());
					// Storing at index ii rather than appending keeps each entity at the same
					// position as its child in the reply.
					PssList[ii] = pl;
				}
			}
		}
		return PssList;
	}

    /**
     * Looks up one DTR by code within a division and returns only the first record in the reply.
     * Null comes back when the reply has no children, when its first child is not a SoapObject, or
     * when anything in the try fails.
     */
    public static UpdateDtrDetail getsearchDetail(String searchDtrCode, String divisionId) {
        SoapObject request = new SoapObject(SERVICENAMESPACE, SEARCH_METHOD);
        request.addProperty("polid", searchDtrCode);
        request.addProperty("divisionId", divisionId);
        System.out.println("****************************divisionid**"+divisionId);
        ArrayList<UpdateDtrDetail> divisionList = new ArrayList<>();
        UpdateDtrDetail dtrdetail = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, UpdateDtrDetail.UPDATE_CLASS.getSimpleName(),
                    UpdateDtrDetail.UPDATE_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
            androidHttpTransport.call(SERVICENAMESPACE + SEARCH_METHOD, envelope);
            SoapObject res1 = (SoapObject) envelope.getResponse();

            // Because the whole reply is logged through toString, a null reply throws here, and
            // the catch then returns dtrdetail, which is still null.
            Log.v("WebServiceHelper", "******************Update DTR*** " + res1.toString());

            int TotalProperty = res1.getPropertyCount();
            // only the first returned record is used
            if (TotalProperty > 0) {
                    // Only index 0 is checked; if the reply holds several matching records, the
                    // rest are ignored, and getAllDTRList exists for callers that need all of
                    // them.
                    if (res1.getProperty(0) != null) {
                        Object property = res1.getProperty(0);
                        if (property instanceof SoapObject) {
                            SoapObject final_object = (SoapObject) property;
                            dtrdetail = new UpdateDtrDetail(final_object);
                        }
                    }
            }
            return dtrdetail;

        } catch (Exception e) {
            return dtrdetail;
        }
    }


	/**
	 * Sends the same search operation as getsearchDetail but hands back the untouched reply, so
	 * the caller can read every record. It returns null on any failure, including a reply that
	 * cannot be cast to SoapObject.
	 */
	public static SoapObject getAllDTRList(String searachdtrcode, String divisionId) {
		SoapObject request = new SoapObject(SERVICENAMESPACE, SEARCH_METHOD);
		request.addProperty("polid", searachdtrcode);
		request.addProperty("divisionId", divisionId);
		ArrayList<UpdateDtrDetail> divisionList = new ArrayList<>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping(SERVICENAMESPACE, UpdateDtrDetail.UPDATE_CLASS.getSimpleName(),
					UpdateDtrDetail.UPDATE_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + SEARCH_METHOD, envelope);
			return (SoapObject) envelope.getResponse();

		} catch (Exception e) {
			return null;
		}
	}
    /*Update DTR Details*/
    public static String updateDTR(UpdateDtrDetail updateDtrDetail) {
        // Sends the edited DTR fields as seventeen named parameters and returns the server's reply
        // as text. The result stays null if the call fails or the reply is null, since
        // result.toString() then throws inside the try.
        String response = null;
        SoapObject request = new SoapObject(SERVICENAMESPACE, UPDATE_DTR);
        // Parameter names are matched against the service's parameter names, and XML names are
        // case-sensitive, so "VILLAGENAME" and "Neutralearthing" must keep exactly this spelling
        // and case.
        request.addProperty("PoleId",updateDtrDetail.getPoleId());
        request.addProperty("Fid",updateDtrDetail.getFid());
        request.addProperty("DTName",updateDtrDetail.getDTName());
        request.addProperty("Capacity",updateDtrDetail.getCapacity());
        request.addProperty("HTFuse",updateDtrDetail.getHTFuse());
        request.addProperty("LTFuse",updateDtrDetail.getLTFuse());
        request.addProperty("OilLevel",updateDtrDetail.getOilLevel());
        request.addProperty("Neutralearthing",updateDtrDetail.getNeutralearthing());
        request.addProperty("DTMeater",updateDtrDetail.getDTMeater());
        request.addProperty("Modem",updateDtrDetail.getModem());
        request.addProperty("EntryDate",updateDtrDetail.getEntryDate());
        request.addProperty("VILLAGENAME",updateDtrDetail.getVILLAGENAME());
        request.addProperty("TransformerStatus",updateDtrDetail.getTransformerStatus());
        request.addProperty("DTRCODE",updateDtrDetail.getDTRCODE());
        request.addProperty("MANUFACTNAME",updateDtrDetail.getMANUFACTNAME());
        request.addProperty("YOI",updateDtrDetail.getYOI());
        request.addProperty("SCHEME",updateDtrDetail.getSCHEME());

        try{
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, UpdateDtrDetail.UPDATE_CLASS.getSimpleName(),
                    UpdateDtrDetail.UPDATE_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
            androidHttpTransport.call(SERVICENAMESPACE + UPDATE_DTR, envelope);
            Object result = envelope.getResponse();
            response = result.toString();

        }catch (Exception e){
            return response;
        }
        return response;
    }

    /**
     * Does what updateDTR does and adds the pole photo and GPS position, twenty parameters in all,
     * sent to a separate "updateDTR1" operation. It returns the reply text, or null when the call
     * fails or the reply is null.
     */
    public static String updateDTR1(UpdateDtrDetail updateDtrDetail) {
        String response = null;

        // The operation name here and the one in the SOAP action below are separate literals, so
        // renaming one without the other sends a mismatched action.
        SoapObject request = new SoapObject(SERVICENAMESPACE, "updateDTR1");
        request.addProperty("PoleId",updateDtrDetail.getPoleId());
        request.addProperty("Fid",updateDtrDetail.getFid());
        request.addProperty("DTName",updateDtrDetail.getDTName());
        request.addProperty("Capacity",updateDtrDetail.getCapacity());
        request.addProperty("HTFuse",updateDtrDetail.getHTFuse());
        request.addProperty("LTFuse",updateDtrDetail.getLTFuse());
        request.addProperty("OilLevel",updateDtrDetail.getOilLevel());
        request.addProperty("Neutralearthing",updateDtrDetail.getNeutralearthing());
        request.addProperty("DTMeater",updateDtrDetail.getDTMeater());
        System.out.println("*******************************DTMeater"+updateDtrDetail.getDTMeater() );
        request.addProperty("Modem",updateDtrDetail.getModem());
        System.out.println("*******************************Modem"+updateDtrDetail.getModem() );
        request.addProperty("EntryDate",updateDtrDetail.getEntryDate());
        System.out.println("*******************************EntryDate"+updateDtrDetail.getEntryDate());
        request.addProperty("VILLAGENAME",updateDtrDetail.getVILLAGENAME());
        request.addProperty("TransformerStatus",updateDtrDetail.getTransformerStatus());
        request.addProperty("DTRCODE",updateDtrDetail.getDTRCODE());
        System.out.println("*******************************DTRCODE"+updateDtrDetail.getDTRCODE() );
        request.addProperty("MANUFACTNAME",updateDtrDetail.getMANUFACTNAME());
        request.addProperty("YOI",updateDtrDetail.getYOI());
        request.addProperty("SCHEME",updateDtrDetail.getSCHEME());
        // Each value from the entity is sent as-is, so the photo goes in whatever form
        // getPolePhoto returns it.
        request.addProperty("_Photo1",updateDtrDetail.getPolePhoto());
        request.addProperty("_Latitude",updateDtrDetail.getLat());
        request.addProperty("_Longitude",updateDtrDetail.getLon());

        try{
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(SERVICENAMESPACE, UpdateDtrDetail.UPDATE_CLASS.getSimpleName(),
                    UpdateDtrDetail.UPDATE_CLASS);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
            androidHttpTransport.call(SERVICENAMESPACE + "updateDTR1", envelope);
            Object result = envelope.getResponse();
            // A null reply makes this toString throw, and the catch then returns response, which
            // is still null at that point.
            response = result.toString();
            System.out.println("***********************************response"+response.toString());

        }catch (Exception e){
            System.out.println("***********************************responseException"+e);
            return response;
        }
        return response;
    }


	/**
	 * Returns the feeders under one PSS or one GSS, as chosen by isPss. The array has one slot per
	 * reply child, null slots for non-SoapObject children, and later slots left null once a null
	 * child is met; a failed call returns null.
	 */
	public static Feeder[] LoadPssFeeders(String pssId, boolean isPss) {
		Log.d("", pssId);

		SoapObject request;
		// The flag selects both the operation and the parameter name, PssID or GssID. The second
		// isPss branch below must pick the same operation, or the SOAP action will not match the
		// request element.
		if (isPss) {
			request = new SoapObject(SERVICENAMESPACE, FEEDER_PSS_LIST_METHOD);
			request.addProperty("PssID", pssId);
		} else {
			request = new SoapObject(SERVICENAMESPACE, FEEDER_GSS_LIST_METHOD);
			request.addProperty("GssID", pssId);

		}

		SoapObject res1;
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping(SERVICENAMESPACE, Pss.RANGE_CLASS.getSimpleName(),
					Pss.RANGE_CLASS);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);

			if (isPss) {
				androidHttpTransport.call(SERVICENAMESPACE + FEEDER_PSS_LIST_METHOD, envelope);
			}else{
				androidHttpTransport.call(SERVICENAMESPACE + FEEDER_GSS_LIST_METHOD, envelope);
			}
			res1 = (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			return null;
		}

		// This sits outside the try, so a null reply throws to the caller instead of giving null.
		int TotalProperty = res1.getPropertyCount();

		Feeder[] FeederList = new Feeder[TotalProperty];

		for (int ii = 0; ii < TotalProperty; ii++) {
			if (res1.getProperty(ii) == null) {
				return FeederList;
			} else {
				Object property = res1.getProperty(ii);
				if (property instanceof SoapObject) {
					SoapObject final_object = (SoapObject) property;
					Feeder pl = new Feeder(final_object);
					FeederList[ii] = pl;
				}
			}
		}
		return FeederList;
	}

	/**
	 * Loads every GSS into a list and never returns null. A failed call gives an empty list,
	 * children that are not SoapObjects are skipped without leaving holes, and the first null
	 * child ends the scan.
	 */
	public static ArrayList<Gss> loadDivisionList() {
		SoapObject request = new SoapObject(SERVICENAMESPACE, DIVISION_LIST_METHOD);
		// The list is created outside the try, so an exception partway through the loop still
		// returns the entries added so far, not an empty list.
		ArrayList<Gss> divisionList = new ArrayList<>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping(SERVICENAMESPACE, Gss.DIVISION_CLASS.getSimpleName(),
					Gss.DIVISION_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + DIVISION_LIST_METHOD, envelope);
			SoapObject res1 = (SoapObject) envelope.getResponse();
			int TotalProperty = res1.getPropertyCount();
			for (int ii = 0; ii < TotalProperty; ii++) {
				if (res1.getProperty(ii) == null) {
					return divisionList;
				} else {
					Object property = res1.getProperty(ii);
					if (property instanceof SoapObject) {
						SoapObject final_object = (SoapObject) property;
						Gss division = new Gss(final_object);
						divisionList.add(division);
					}
				}
			}
			return divisionList;

		} catch (Exception e) {
			return divisionList;
		}
	}

	/*
	 * Uploading the pole details to server
	 */
	public static String UploadLT(Context context,Pole pole) {

		// res starts at "0", the failure value, and changes only after the server answers with an
		// OK status, so any failure before that point returns "0".
		String res = "0";
		String SOAPRequestXML;
		// Create the XML document
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();

		// Namespace awareness lets createDocument place the root element in SERVICENAMESPACE,
		// which the serialized body then carries inside the SOAP envelope.
		dbfac.setNamespaceAware(true);
        DocumentBuilder docBuilder = null;
        try {
			docBuilder = dbfac.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return res;
        }

		// The root element is named after the operation, so the serialized document becomes the
		// operation element inside the SOAP body.
		Document doc = docBuilder.getDOMImplementation().createDocument(SERVICENAMESPACE, UPLOAD_LT_POLE_METHOD, null);
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		Element poleElement = doc.getDocumentElement();

		// Each null or empty field becomes "" so that its element is still written, as an empty
		// element, and the server receives the same set of top-level elements whether or not the
		// value was filled in.
		String poleType = pole.getPoleType();
		if (poleType == null || poleType.length() == 0) {
			poleType = "";
		}
		Element PoleType = doc.createElement("_PTYPE");
		PoleType.appendChild(doc.createTextNode(poleType));
		poleElement.appendChild(PoleType);

		String nol = pole.getNol();
		if (nol == null || nol.length() == 0) {
			nol = "";
		}
		Element Nolp = doc.createElement("_NOLP");
		Nolp.appendChild(doc.createTextNode(nol));
		poleElement.appendChild(Nolp);

		String stay = pole.getStay();
		if (stay == null || stay.length() == 0) {
			stay = "";
		}
		Element Stay = doc.createElement("_STAY");
		Stay.appendChild(doc.createTextNode(stay));
		poleElement.appendChild(Stay);

		String earting = pole.getEarting();
		if (earting == null || earting.length() == 0) {
			earting = "";
		}

		Element Earting = doc.createElement("_PEARTHING");
		Earting.appendChild(doc.createTextNode(earting));
		poleElement.appendChild(Earting);

		String dpPole = pole.getDpPole();
		if (dpPole == null || dpPole.length() == 0) {
			dpPole = "";
		}
		Element IsDpPole = doc.createElement("_DPPOLE");
		IsDpPole.appendChild(doc.createTextNode(dpPole));
		poleElement.appendChild(IsDpPole);

		String larrester = pole.getLightingArrestor();
		if (larrester == null || larrester.length() == 0) {
			larrester = "";
		}
		Element LightingArrestor = doc.createElement("_LARRESTOR");
		LightingArrestor.appendChild(doc.createTextNode(larrester));
		poleElement.appendChild(LightingArrestor);

		String lat = pole.getLatitude();
		if (lat == null || lat.length() == 0) {
			lat = "";
		}
		Element Latitude = doc.createElement("_Latitude");
		Latitude.appendChild(doc.createTextNode(lat));
		poleElement.appendChild(Latitude);

		String longitude = pole.getLongitude();
		if (longitude == null || longitude.length() == 0) {
			longitude = "";
		}
		Element Longitude = doc.createElement("_Longitude");
		Longitude.appendChild(doc.createTextNode(longitude));
		poleElement.appendChild(Longitude);

		// Unlike the fields above, the entry date, the four photos and the photo date are added
		// without the empty-string substitution.
		Element entryDate = doc.createElement("_EntryDate");
		entryDate.appendChild(doc.createTextNode(pole.getENTRY_DATE()));
		poleElement.appendChild(entryDate);

		// The first LT detail supplies top-level copies of state, city, authority, street, class,
		// subclass and pole height, plus the range id from the stored user details. With two
		// details, index 0 fills these elements and both details still appear under PoleDetails.
		// With no details, all eight top-level elements are left out.
		if (pole.getPoleDetailsLT().size() > 0) {

			PoleDetailLT poleDetail = pole.getPoleDetailsLT().get(0);

			String state = poleDetail.getState();
			if (state == null || state.length() == 0) {
				state = "";
			}
			Element State = doc.createElement("_State");
			State.appendChild(doc.createTextNode(state));
			poleElement.appendChild(State);

			String city = poleDetail.getCity();
			if (city == null || city.length() == 0) {
				city = "";
			}
			Element City = doc.createElement("_City");
			City.appendChild(doc.createTextNode(city));
			poleElement.appendChild(City);

			String authority = poleDetail.getAuthority();
			if (authority == null || authority.length() == 0) {
				authority = "";
			}
			Element Authority = doc.createElement("_Authority");
			Authority.appendChild(doc.createTextNode(authority));
			poleElement.appendChild(Authority);


			String street = poleDetail.getStreetIdName();
			if (street == null || street.length() == 0) {
				street = "";
			}
			Element StreetName = doc.createElement("_StreetName");
			StreetName.appendChild(doc.createTextNode(street));
			poleElement.appendChild(StreetName);

			String poleclass = poleDetail.getPoleClass();
			if (poleclass == null || poleclass.length() == 0) {
				poleclass = "";
			}
			Element poleClass = doc.createElement("_Class");
			poleClass.appendChild(doc.createTextNode(poleclass));
			poleElement.appendChild(poleClass);

			String subclass = poleDetail.getSubClass();
			if (subclass == null || subclass.length() == 0) {
				subclass = "";
			}
			Element subClass = doc.createElement("_SubClass");
			subClass.appendChild(doc.createTextNode(subclass));
			poleElement.appendChild(subClass);

			String poleheight = poleDetail.getPoleHeight();
			if (poleheight == null || poleheight.length() == 0) {
				poleheight = "";
			}
			Element poleHeight = doc.createElement("_PoleHeight");
			poleHeight.appendChild(doc.createTextNode(poleheight));
			poleElement.appendChild(poleHeight);

			// The range id is read from the user details held by CommonPref, not from the pole, so
			// it reflects the user who is logged in on this device.
			String rangeId = CommonPref.getUserDetails(context).get_RangeId();
			if (rangeId == null || rangeId.length() == 0) {
				rangeId = "";
			}
			Element rangeID = doc.createElement("_RangeID");
			rangeID.appendChild(doc.createTextNode(rangeId));
			poleElement.appendChild(rangeID);
		}


		Element photo1 = doc.createElement("_Photo1");
		photo1.appendChild(doc.createTextNode(pole.getPhoto1()));
		poleElement.appendChild(photo1);

		Element photo2 = doc.createElement("_Photo2");
		photo2.appendChild(doc.createTextNode(pole.getPhoto2()));
		poleElement.appendChild(photo2);

		Element photo3 = doc.createElement("_Photo3");
		photo3.appendChild(doc.createTextNode(pole.getPhoto3()));
		poleElement.appendChild(photo3);

		Element photo4 = doc.createElement("_Photo4");
		photo4.appendChild(doc.createTextNode(pole.getPhoto4()));
		poleElement.appendChild(photo4);

		Element PhotoCapturedDate = doc.createElement("_PhotoCapturedDate");
		PhotoCapturedDate.appendChild(doc.createTextNode(pole.getPhotoDate1()));
		poleElement.appendChild(PhotoCapturedDate);

		Element entryBy = doc.createElement("_EntryBy");
		// The entry-by value also comes from the stored user details, which connects each upload
		// to the logged-in user.
		entryBy.appendChild(doc.createTextNode(CommonPref.getUserDetails(context).get_UserID()));
		poleElement.appendChild(entryBy);

		/*
		 * Pole Details
		 */

		Element pdlsElement = doc.createElement("PoleDetails");

		// One PoleDetail element is written per LT detail, in list order; an empty list still
		// produces an empty PoleDetails element. All of this DOM building is outside any try, so
		// an exception while reading the entities reaches the caller.
		for (PoleDetailLT poleDetail : pole.getPoleDetailsLT()) {

			Element pdElement = doc.createElement("PoleDetail");

			// getFeeder() is dereferenced directly, so every detail needs a feeder set before
			// upload.
			String feederId = poleDetail.getFeeder().get_feederId();
			if (feederId == null || feederId.length() == 0) {
				feederId = "";
			}
			Element fid = doc.createElement("Fid");
			fid.appendChild(doc.createTextNode(feederId));
			pdElement.appendChild(fid);

			String vlevel = poleDetail.getVoltageLabel();
			if (vlevel == null || vlevel.length() == 0) {
				vlevel = "";
			}
			// Element names here form the contract with the service and are spelled as the service
			// reads them, including "VoltageLavel", "CondutoType" and "AvSwitch".
			Element vLebel = doc.createElement("VoltageLavel");
			vLebel.appendChild(doc.createTextNode(vlevel));
			pdElement.appendChild(vLebel);

			String condutoType = poleDetail.getConductorType();
			if (condutoType == null || condutoType.length() == 0) {
				condutoType = "";
			}
			Element cType = doc.createElement("CondutoType");
			cType.appendChild(doc.createTextNode(condutoType));
			pdElement.appendChild(cType);

			String avSwitch = poleDetail.getAbSwitch();
			if (avSwitch == null || avSwitch.length() == 0) {
				avSwitch = "";
			}
			Element abSwitch = doc.createElement("AvSwitch");
			abSwitch.appendChild(doc.createTextNode(avSwitch));
			pdElement.appendChild(abSwitch);

			String noin = poleDetail.getNoIn();
			if (noin == null || noin.length() == 0) {
				noin = "";
			}
			Element nolIn = doc.createElement("NoIn");
			nolIn.appendChild(doc.createTextNode(noin));
			pdElement.appendChild(nolIn);

			String noout = poleDetail.getNoOut();
			if (noout == null || noout.length() == 0) {
				noout = "";
			}
			Element nolOut = doc.createElement("NoOut");
			nolOut.appendChild(doc.createTextNode(noout));
			pdElement.appendChild(nolOut);

			String isDtr = poleDetail.getIsDtr();
			if (isDtr == null || isDtr.length() == 0) {
				isDtr = "";
			}
			Element isdtr = doc.createElement("IsDtr");
			isdtr.appendChild(doc.createTextNode(isDtr));
			pdElement.appendChild(isdtr);

			String state = poleDetail.getState();
			if (state == null || state.length() == 0) {
				state = "";
			}
			Element State = doc.createElement("State");
			State.appendChild(doc.createTextNode(state));
			pdElement.appendChild(State);

			String city = poleDetail.getCity();
			if (city == null || city.length() == 0) {
				city = "";
			}
			Element City = doc.createElement("City");
			City.appendChild(doc.createTextNode(city));
			pdElement.appendChild(City);

			String authority = poleDetail.getAuthority();
			if (authority == null || authority.length() == 0) {
				authority = "";
			}
			Element Authority = doc.createElement("Authority");
			Authority.appendChild(doc.createTextNode(authority));
			pdElement.appendChild(Authority);


			String street = poleDetail.getStreetIdName();
			if (street == null || street.length() == 0) {
				street = "";
			}
			Element StreetName = doc.createElement("StreetName");
			StreetName.appendChild(doc.createTextNode(street));
			pdElement.appendChild(StreetName);

			String poleclass = poleDetail.getPoleClass();
			if (poleclass == null || poleclass.length() == 0) {
				poleclass = "";
			}
			Element poleClass = doc.createElement("Class");
			poleClass.appendChild(doc.createTextNode(poleclass));
			pdElement.appendChild(poleClass);

			String subclass = poleDetail.getSubClass();
			if (subclass == null || subclass.length() == 0) {
				subclass = "";
			}
			Element subClass = doc.createElement("SubClass");
			subClass.appendChild(doc.createTextNode(subclass));
			pdElement.appendChild(subClass);

			String poleheight = poleDetail.getPoleHeight();
			if (poleheight == null || poleheight.length() == 0) {
				poleheight = "";
			}
			Element poleHeight = doc.createElement("PoleHeight");
			poleHeight.appendChild(doc.createTextNode(poleheight));
			pdElement.appendChild(poleHeight);

			// The check uses the raw getIsDtr value, not the substituted one above, and compares
			// without regard to case, so "yes" or "YES" add the Dtr block while "Y" does not.
			if (poleDetail.getIsDtr().equalsIgnoreCase("Yes")) {

				Element dtrElement = doc.createElement("Dtr");

				String name = poleDetail.getdTransformer().getName();
				if (name == null || name.length() == 0) {
					name = "";
				}
				Element dtrName = doc.createElement("DTRNAME");
				dtrName.appendChild(doc.createTextNode(name));
				dtrElement.appendChild(dtrName);

				String capacity = poleDetail.getdTransformer().getCapacity();
				if (capacity == null || capacity.length() == 0) {
					capacity = "";
				}
				Element Capacity = doc.createElement("CAPACITY");
				Capacity.appendChild(doc.createTextNode(capacity));
				dtrElement.appendChild(Capacity);

				String dtMeter = poleDetail.getdTransformer().getDtMeter();
				if (dtMeter == null || dtMeter.length() == 0) {
					dtMeter = "";
				}
				Element DTMETER = doc.createElement("DTMETER");
				DTMETER.appendChild(doc.createTextNode(dtMeter));
				dtrElement.appendChild(DTMETER);

				String neutral = poleDetail.getdTransformer().getNeutral();
				if (neutral == null || neutral.length() == 0) {
					neutral = "";
				}
				Element Neutral = doc.createElement("NEUTRAL");
				Neutral.appendChild(doc.createTextNode(neutral));
				dtrElement.appendChild(Neutral);

				String oilLevel = poleDetail.getdTransformer().getOilLevel();
				if (oilLevel == null || oilLevel.length() == 0) {
					oilLevel = "";
				}
				Element OilLevel = doc.createElement("OLEVEL");
				OilLevel.appendChild(doc.createTextNode(oilLevel));
				dtrElement.appendChild(OilLevel);

				String htFuse = poleDetail.getdTransformer().getHtFuse();
				if (htFuse == null || htFuse.length() == 0) {
					htFuse = "";
				}
				Element HtFuse = doc.createElement("HTFUSE");
				HtFuse.appendChild(doc.createTextNode(htFuse));
				dtrElement.appendChild(HtFuse);

				String ltFuse = poleDetail.getdTransformer().getLtFuse();
				if (ltFuse == null || ltFuse.length() == 0) {
					ltFuse = "";
				}
				Element LtFuse = doc.createElement("LTFUSE");
				LtFuse.appendChild(doc.createTextNode(ltFuse));
				dtrElement.appendChild(LtFuse);


				String villageName = poleDetail.getdTransformer().getVillName();
				if (villageName == null || villageName.length() == 0) {
					villageName = "";
				}
				Element villName = doc.createElement("VILLAGENAME");
				villName.appendChild(doc.createTextNode(villageName));
				dtrElement.appendChild(villName);

				String transStatus = poleDetail.getdTransformer().getTransformerStatus();
				if (transStatus == null || transStatus.length() == 0) {
					transStatus = "";
				}
				Element transformerStatus = doc.createElement("TransformerStatus");
				transformerStatus.appendChild(doc.createTextNode(transStatus));
				dtrElement.appendChild(transformerStatus);

				// The DTR code is always sent empty on upload; only the DTR update calls send one.
				Element dtCODE = doc.createElement("DTRCODE");
				dtCODE.appendChild(doc.createTextNode(""));
				dtrElement.appendChild(dtCODE);

				String manufactName = poleDetail.getdTransformer().getManufactName();
				if(manufactName ==null || manufactName.length() ==0){
                    manufactName ="";
                }
				Element manufactName1 = doc.createElement("MANUFACTNAME");
				manufactName1.appendChild(doc.createTextNode(manufactName));
				dtrElement.appendChild(manufactName1);

				String yoi = poleDetail.getdTransformer().getYearOfInstallation();
                if(yoi ==null || yoi.length()==0){
                    yoi ="";
                }
				Element yearOfInstallation = doc.createElement("YOI");
				yearOfInstallation.appendChild(doc.createTextNode(yoi));
				dtrElement.appendChild(yearOfInstallation);

				String scheme = poleDetail.getdTransformer().getScheme();
                if(scheme==null || scheme.length()==0){
                    scheme ="";
                }
				Element scheme1 = doc.createElement("SCHEME");
				scheme1.appendChild(doc.createTextNode(scheme));
				dtrElement.appendChild(scheme1);

				//FlagFromRegDtrPage
                String flag = poleDetail.getdTransformer().getFlagFromRegDtrPage();
                if(flag ==null || flag.length() ==0){
                    flag ="";
                }
                // The flag that tells whether this DTR came from the registered-DTR page is passed
                // through, with "" when it is unset.
                Element flagFromDtrPage = doc.createElement("FlagFromRegDTRPage");
                flagFromDtrPage.appendChild(doc.createTextNode(flag));
                dtrElement.appendChild(flagFromDtrPage);

                //DtType and its AreaType
                String dtType = poleDetail.getdTransformer().getDtType();
                if(dtType ==null || dtType.length() ==0){
                    dtType ="";
                }
                Element dtType1 = doc.createElement("DTTYPE");
                dtType1.appendChild(doc.createTextNode(dtType));
                dtrElement.appendChild(dtType1);
                String areaType = poleDetail.getdTransformer().getDtAreaType();
                if(areaType ==null || areaType.length() ==0){
                    areaType ="";
                }
                Element dtAreaType = doc.createElement("DTAREATYPE");
                dtAreaType.appendChild(doc.createTextNode(areaType));
                dtrElement.appendChild(dtAreaType);
                // Logs the raw type and area type before substitution, so a null logged here was
                // sent as an empty element.
                Log.v("WebServiceHelper","**************DtTYpe, DtAreaType "+poleDetail.getdTransformer().getDtType()+" "+poleDetail.getdTransformer().getDtAreaType());

                pdElement.appendChild(dtrElement);
			}


			pdlsElement.appendChild(pdElement);
		}

		// PoleDetails is appended last, after every top-level field, so it ends up as the final
		// child of the operation element.
		poleElement.appendChild(pdlsElement);
		// Create the transformer
		TransformerFactory transfac = TransformerFactory.newInstance();
		try {
			Transformer trans = transfac.newTransformer();
			// The serialized tree is placed inside a SOAP body, and an XML declaration in the
			// middle of the envelope would make the whole message ill-formed, so the declaration
			// is left out.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// Indentation adds only whitespace between elements; the element text values are not
			// changed.
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			try {
				trans.transform(source, result);
			} catch (TransformerException e) {
				e.printStackTrace();
				// A serialization failure returns "0" right away, before any network call.
				return "0";
			}

			SOAPRequestXML = sw.toString();


			// Request preparation and invoking
			StringBuilder sbsoap = new StringBuilder();

			// The body is pasted between these start and end strings, so the operation element
			// becomes the single child of soap:Body.
			String soapStartTag = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchem\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"   >  <soap:Body > ";
			String soapEndTag = "</soap:Body > </soap:Envelope>";

			HttpPost httppost = new HttpPost(SERVICEURL1);
			sbsoap.append(soapStartTag).append(SOAPRequestXML).append(soapEndTag);
			// The envelope is sent as UTF-8 text with a text/xml content type, the SOAP 1.1 media
			// type.
			StringEntity sEntity = new StringEntity(sbsoap.toString(), "UTF-8");
			sEntity.setContentType("text/xml");
			httppost.setEntity(sEntity);
			// Setting up of connection
			org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
			// Calling of web service
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			Log.i("Response: ", "****************Response:: " + httpResponse.getStatusLine().toString());

			// checking whether Response is ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| httpResponse.getStatusLine().getReasonPhrase()
					.equals("OK")) {
				// access the Response data
				res="1";
				// A read or parse error here is only logged, so the method still returns "1" once
				// the server has answered OK.
				try {
					// parse the response data
					String xml = EntityUtils.toString(httpResponse.getEntity());

					Log.d("String XML:", xml);

					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(xml));
					int eventType = xpp.getEventType();
					// The parser walks events until the first start tag named
					// InsertPole_LT_NewResult, in any case, and then takes its text. A reply whose
					// element holds "42" returns "42"; a reply without that element keeps "1".
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG
								&& xpp.getName().equalsIgnoreCase("InsertPole_LT_NewResult")) {
							Log.d("", "Tag Name " + xpp.getName());
							res = xpp.nextText();
							break;
						}
						eventType = xpp.next();

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			} else {
				// A response that is not OK overwrites res with "0", even though it already held
				// that value.
				res = "0";
			}

		} catch (Exception e) {
			// Network failures land here and leave res at "0", because res is set to "1" only
			// after the status check passes.
			e.printStackTrace();
		}

		return res;
	}

	/*
	 * Uploading the pole details to server
	 */
	public static String Upload(Context context,Pole pole) {

		// Builds the same kind of hand-made body as UploadLT, but for general poles. It has no
		// block copied from the first detail, no range id, and no state, city, authority, street,
		// class or height elements in each detail. The Dtr block per detail is the same. The
		// return values match UploadLT: "0" on failure, "1" on an OK reply without a parsable
		// result, otherwise the result text.
		String res = "0";
		String SOAPRequestXML;
		// Create the XML document
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();

		dbfac.setNamespaceAware(true);
        DocumentBuilder docBuilder = null;
        try {
			docBuilder = dbfac.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return res;
        }

		// The root element is named after the operation and placed in SERVICENAMESPACE, so the
		// serialized document becomes the operation element inside the SOAP body.
		Document doc = docBuilder.getDOMImplementation().createDocument(SERVICENAMESPACE, UPLOAD_METHOD, null);
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		Element poleElement = doc.getDocumentElement();

		// Each null or empty field becomes "", so its element is always written, possibly empty.
		String poleType = pole.getPoleType();
		if (poleType == null || poleType.length() == 0) {
			poleType = "";
		}
		Element PoleType = doc.createElement("_PTYPE");
		PoleType.appendChild(doc.createTextNode(poleType));
		poleElement.appendChild(PoleType);

		String nol = pole.getNol();
		if (nol == null || nol.length() == 0) {
			nol = "";
		}
		Element Nolp = doc.createElement("_NOLP");
		Nolp.appendChild(doc.createTextNode(nol));
		poleElement.appendChild(Nolp);

		String stay = pole.getStay();
		if (stay == null || stay.length() == 0) {
			stay = "";
		}
		Element Stay = doc.createElement("_STAY");
		Stay.appendChild(doc.createTextNode(stay));
		poleElement.appendChild(Stay);

		String earting = pole.getEarting();
		if (earting == null || earting.length() == 0) {
			earting = "";
		}

		Element Earting = doc.createElement("_PEARTHING");
		Earting.appendChild(doc.createTextNode(earting));
		poleElement.appendChild(Earting);

		String dpPole = pole.getDpPole();
		if (dpPole == null || dpPole.length() == 0) {
			dpPole = "";
		}
		Element IsDpPole = doc.createElement("_DPPOLE");
		IsDpPole.appendChild(doc.createTextNode(dpPole));
		poleElement.appendChild(IsDpPole);

		String larrester = pole.getLightingArrestor();
		if (larrester == null || larrester.length() == 0) {
			larrester = "";
		}
		Element LightingArrestor = doc.createElement("_LARRESTOR");
		LightingArrestor.appendChild(doc.createTextNode(larrester));
		poleElement.appendChild(LightingArrestor);

		String lat = pole.getLatitude();
		if (lat == null || lat.length() == 0) {
			lat = "";
		}
		Element Latitude = doc.createElement("_Latitude");
		Latitude.appendChild(doc.createTextNode(lat));
		poleElement.appendChild(Latitude);

		String longitude = pole.getLongitude();
		if (longitude == null || longitude.length() == 0) {
			longitude = "";
		}
		Element Longitude = doc.createElement("_Longitude");
		Longitude.appendChild(doc.createTextNode(longitude));
		poleElement.appendChild(Longitude);

		// As in UploadLT, the entry date, photos and photo date go in without the empty-string
		// substitution.
		Element entryDate = doc.createElement("_EntryDate");
		entryDate.appendChild(doc.createTextNode(pole.getENTRY_DATE()));
		poleElement.appendChild(entryDate);



		Element photo1 = doc.createElement("_Photo1");
		photo1.appendChild(doc.createTextNode(pole.getPhoto1()));
		poleElement.appendChild(photo1);

		Element photo2 = doc.createElement("_Photo2");
		photo2.appendChild(doc.createTextNode(pole.getPhoto2()));
		poleElement.appendChild(photo2);

		Element photo3 = doc.createElement("_Photo3");
		photo3.appendChild(doc.createTextNode(pole.getPhoto3()));
		poleElement.appendChild(photo3);

		Element photo4 = doc.createElement("_Photo4");
		photo4.appendChild(doc.createTextNode(pole.getPhoto4()));
		poleElement.appendChild(photo4);

		Element PhotoCapturedDate = doc.createElement("_PhotoCapturedDate");
		PhotoCapturedDate.appendChild(doc.createTextNode(pole.getPhotoDate1()));
		poleElement.appendChild(PhotoCapturedDate);

		Element entryBy = doc.createElement("_EntryBy");
		// The uploader id comes from the user details held by CommonPref, not from the pole.
		entryBy.appendChild(doc.createTextNode(CommonPref.getUserDetails(context).get_UserID()));
		poleElement.appendChild(entryBy);

		/*
		 * Pole Details
		 */

		Element pdlsElement = doc.createElement("PoleDetails");

		// One PoleDetail element is written per detail, in list order. Reading the entities
		// happens outside any try, so a missing feeder or DTR throws to the caller.
		for (PoleDetail poleDetail : pole.getPoleDetails()) {

			Element pdElement = doc.createElement("PoleDetail");

			String feederId = poleDetail.getFeeder().get_feederId();
			if (feederId == null || feederId.length() == 0) {
				feederId = "";
			}
			Element fid = doc.createElement("Fid");
			fid.appendChild(doc.createTextNode(feederId));
			pdElement.appendChild(fid);

			String vlevel = poleDetail.getVoltageLavel();
			if (vlevel == null || vlevel.length() == 0) {
				vlevel = "";
			}
			Element vLebel = doc.createElement("VoltageLavel");
			vLebel.appendChild(doc.createTextNode(vlevel));
			pdElement.appendChild(vLebel);

			String condutoType = poleDetail.getCondutoType();
			if (condutoType == null || condutoType.length() == 0) {
				condutoType = "";
			}
			Element cType = doc.createElement("CondutoType");
			cType.appendChild(doc.createTextNode(condutoType));
			pdElement.appendChild(cType);

			String avSwitch = poleDetail.getAvSwitch();
			if (avSwitch == null || avSwitch.length() == 0) {
				avSwitch = "";
			}
			Element abSwitch = doc.createElement("AvSwitch");
			abSwitch.appendChild(doc.createTextNode(avSwitch));
			pdElement.appendChild(abSwitch);

			String noin = poleDetail.getNoIn();
			if (noin == null || noin.length() == 0) {
				noin = "";
			}
			Element nolIn = doc.createElement("NoIn");
			nolIn.appendChild(doc.createTextNode(noin));
			pdElement.appendChild(nolIn);

			String noout = poleDetail.getNoOut();
			if (noout == null || noout.length() == 0) {
				noout = "";
			}
			Element nolOut = doc.createElement("NoOut");
			nolOut.appendChild(doc.createTextNode(noout));
			pdElement.appendChild(nolOut);

			String isDtr = poleDetail.getIsDtr();
			if (isDtr == null || isDtr.length() == 0) {
				isDtr = "";
			}
			Element isdtr = doc.createElement("IsDtr");
			isdtr.appendChild(doc.createTextNode(isDtr));
			pdElement.appendChild(isdtr);

			// The Dtr block is added only when the raw IsDtr value equals "Yes" ignoring case; any
			// other value, including null-free variants like "Y", leaves it out.
			if (poleDetail.getIsDtr().equalsIgnoreCase("Yes")) {

				Element dtrElement = doc.createElement("Dtr");

				String name = poleDetail.getdTransformer().getName();
				if (name == null || name.length() == 0) {
					name = "";
				}
				Element dtrName = doc.createElement("DTRNAME");
				dtrName.appendChild(doc.createTextNode(name));
				dtrElement.appendChild(dtrName);

				String capacity = poleDetail.getdTransformer().getCapacity();
				if (capacity == null || capacity.length() == 0) {
					capacity = "";
				}
				Element Capacity = doc.createElement("CAPACITY");
				Capacity.appendChild(doc.createTextNode(capacity));
				dtrElement.appendChild(Capacity);

				String dtMeter = poleDetail.getdTransformer().getDtMeter();
				if (dtMeter == null || dtMeter.length() == 0) {
					dtMeter = "";
				}
				Element DTMETER = doc.createElement("DTMETER");
				DTMETER.appendChild(doc.createTextNode(dtMeter));
				dtrElement.appendChild(DTMETER);

				String neutral = poleDetail.getdTransformer().getNeutral();
				if (neutral == null || neutral.length() == 0) {
					neutral = "";
				}
				Element Neutral = doc.createElement("NEUTRAL");
				Neutral.appendChild(doc.createTextNode(neutral));
				dtrElement.appendChild(Neutral);

				String oilLevel = poleDetail.getdTransformer().getOilLevel();
				if (oilLevel == null || oilLevel.length() == 0) {
					oilLevel = "";
				}
				Element OilLevel = doc.createElement("OLEVEL");
				OilLevel.appendChild(doc.createTextNode(oilLevel));
				dtrElement.appendChild(OilLevel);

				String htFuse = poleDetail.getdTransformer().getHtFuse();
				if (htFuse == null || htFuse.length() == 0) {
					htFuse = "";
				}
				Element HtFuse = doc.createElement("HTFUSE");
				HtFuse.appendChild(doc.createTextNode(htFuse));
				dtrElement.appendChild(HtFuse);

				String ltFuse = poleDetail.getdTransformer().getLtFuse();
				if (ltFuse == null || ltFuse.length() == 0) {
					ltFuse = "";
				}
				Element LtFuse = doc.createElement("LTFUSE");
				LtFuse.appendChild(doc.createTextNode(ltFuse));
				dtrElement.appendChild(LtFuse);


				String villageName = poleDetail.getdTransformer().getVillName();
				if (villageName == null || villageName.length() == 0) {
					villageName = "";
				}
				Element villName = doc.createElement("VILLAGENAME");
				villName.appendChild(doc.createTextNode(villageName));
				dtrElement.appendChild(villName);

				String transStatus = poleDetail.getdTransformer().getTransformerStatus();
				if (transStatus == null || transStatus.length() == 0) {
					transStatus = "";
				}
				Element transformerStatus = doc.createElement("TransformerStatus");
				transformerStatus.appendChild(doc.createTextNode(transStatus));
				dtrElement.appendChild(transformerStatus);

				// As in UploadLT, the DTR code element is always empty on upload.
				Element dtCODE = doc.createElement("DTRCODE");
				dtCODE.appendChild(doc.createTextNode(""));
				dtrElement.appendChild(dtCODE);

				String manufactName = poleDetail.getdTransformer().getManufactName();
				if(manufactName ==null || manufactName.length() ==0){
                    manufactName ="";
                }
				Element manufactName1 = doc.createElement("MANUFACTNAME");
				manufactName1.appendChild(doc.createTextNode(manufactName));
				dtrElement.appendChild(manufactName1);

				String yoi = poleDetail.getdTransformer().getYearOfInstallation();
                if(yoi ==null || yoi.length()==0){
                    yoi ="";
                }
				Element yearOfInstallation = doc.createElement("YOI");
				yearOfInstallation.appendChild(doc.createTextNode(yoi));
				dtrElement.appendChild(yearOfInstallation);

				String scheme = poleDetail.getdTransformer().getScheme();
                if(scheme==null || scheme.length()==0){
                    scheme ="";
                }
				Element scheme1 = doc.createElement("SCHEME");
				scheme1.appendChild(doc.createTextNode(scheme));
				dtrElement.appendChild(scheme1);

				//FlagFromRegDtrPage
                String flag = poleDetail.getdTransformer().getFlagFromRegDtrPage();
                if(flag ==null || flag.length() ==0){
                    flag ="";
                }
                Element flagFromDtrPage = doc.createElement("FlagFromRegDTRPage");
                flagFromDtrPage.appendChild(doc.createTextNode(flag));
                dtrElement.appendChild(flagFromDtrPage);

                //DtType and its AreaType
                String dtType = poleDetail.getdTransformer().getDtType();
                if(dtType ==null || dtType.length() ==0){
                    dtType ="";
                }
                Element dtType1 = doc.createElement("DTTYPE");
                dtType1.appendChild(doc.createTextNode(dtType));
                dtrElement.appendChild(dtType1);
                String areaType = poleDetail.getdTransformer().getDtAreaType();
                if(areaType ==null || areaType.length() ==0){
                    areaType ="";
                }
                Element dtAreaType = doc.createElement("DTAREATYPE");
                dtAreaType.appendChild(doc.createTextNode(areaType));
                dtrElement.appendChild(dtAreaType);
                Log.v("WebServiceHelper","**************DtTYpe, DtAreaType "+poleDetail.getdTransformer().getDtType()+" "+poleDetail.getdTransformer().getDtAreaType());

                pdElement.appendChild(dtrElement);
			}


			pdlsElement.appendChild(pdElement);
		}

		poleElement.appendChild(pdlsElement);
		// Create the transformer
		TransformerFactory transfac = TransformerFactory.newInstance();
		try {
			Transformer trans = transfac.newTransformer();
			// The XML declaration is left out because this text is embedded in a SOAP body, where
			// a declaration would make the envelope ill-formed.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			try {
				trans.transform(source, result);
			} catch (TransformerException e) {
				e.printStackTrace();
				return "0";
			}

			SOAPRequestXML = sw.toString();


			// Request preparation and invoking
			StringBuilder sbsoap = new StringBuilder();

			String soapStartTag = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchem\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"   >  <soap:Body > ";
			String soapEndTag = "</soap:Body > </soap:Envelope>";

			// Posts to SERVICEURL1 with a new client for each call, like UploadLT.
			HttpPost httppost = new HttpPost(SERVICEURL1);
			sbsoap.append(soapStartTag).append(SOAPRequestXML).append(soapEndTag);
			StringEntity sEntity = new StringEntity(sbsoap.toString(), "UTF-8");
			sEntity.setContentType("text/xml");
			httppost.setEntity(sEntity);
			// Setting up of connection
			org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
			// Calling of web service
			BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost);

			// checking whether Response is ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| httpResponse.getStatusLine().getReasonPhrase()
					.equals("OK")) {
				// access the Response data
				res="1";
				try {
					// parse the response data
					String xml = EntityUtils.toString(httpResponse.getEntity());

					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(xml));
					int eventType = xpp.getEventType();
					// Only the first InsertPoleResult start tag, matched ignoring case, is read;
					// nextText returns its text content, and break stops the scan there.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG
								&& xpp.getName().equalsIgnoreCase("InsertPoleResult")) {
							Log.d("", "Tag Name " + xpp.getName());
							res = xpp.nextText();
							break;
						}
						eventType = xpp.next();

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			} else {
				res = "0";
			}

		} catch (TransformerConfigurationException | IOException e) {
			e.printStackTrace();
		}

		return res;
	}


	/**
	 * Reads the stream line by line and adds "\n" after every line, so the result always ends with
	 * a newline when anything was read, and CRLF line ends become LF. An IOException while reading
	 * returns the text read so far, and the stream is closed in every case.
	 */
	private static String convertStreamToString(InputStream is) {
		// InputStreamReader is built without a charset here, so bytes are decoded with the
		// platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/*
	 * UPloading the plantation points
	 */

	public static String UploadGpsPoints(TreeMap<String, String> lat_Long, String pid) {

		// Sends a plantation id, a division id and ten latitude/longitude pairs read from the map,
		// and returns the reply as text, or "0" on any failure, including a null reply. Keys are
		// "Pid", "DivisionId" and "Latitude1" to "Longitude10". A missing key gives a null value,
		// and the parameter is still added.
		try {
			SoapObject request = new SoapObject(SERVICENAMESPACE, UPLOAD_GPS_POINT_METHOD);
			request.addProperty("_PlanationID", lat_Long.get("Pid"));
			request.addProperty("_DivisionId", lat_Long.get("DivisionId"));
			// The loop always adds all twenty coordinate parameters. For i = 3 it reads
			// "Latitude3" and "Longitude3" and sends them as "_Latitude3" and "_Longitude3", so
			// fewer than ten points leaves the later pairs null.
			for (int i = 1; i <= 10; i++) {
				String lat = "Latitude" + i;
				String longt = "Longitude" + i;
				request.addProperty("_Latitude" + i, lat_Long.get(lat));
				request.addProperty("_Longitude" + i, lat_Long.get(longt));
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL );
			androidHttpTransport.call(SERVICENAMESPACE + UPLOAD_GPS_POINT_METHOD, envelope);
			return envelope.getResponse().toString();
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Sends the device IMEI and the app version, and returns the Versioninfo built from the first
	 * child of the reply. It returns null if the call fails.
	 */
	public static Versioninfo CheckVersion(String imei, String version) {

		SoapObject request = new SoapObject(SERVICENAMESPACE, APPVERSION_METHOD);
		request.addProperty("IMEI", imei);
		request.addProperty("Ver", version);
		SoapObject res1;
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping(SERVICENAMESPACE, Versioninfo.Versioninfo_CLASS.getSimpleName(),
					Versioninfo.Versioninfo_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + APPVERSION_METHOD, envelope);
			res1 = (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			Log.v("WebService helper","******************************version info Exception occured ");
			// A parser exception carries its detail, column and line, and these are logged so that
			// a malformed reply can be traced to its position.
			if(e instanceof XmlPullParserException) {
				XmlPullParserException e1 = (XmlPullParserException) e;
				Log.v("WebService helper","******************************version info Exception occured "+e1.getDetail()
				+" "+e1.getColumnNumber()+" "+e1.getLineNumber()+" "+e1.getCause());

			}
			e.printStackTrace();
			return null;
		}

		// This runs outside the try, so an empty or null reply throws to the caller here rather
		// than giving null.
		SoapObject final_object = (SoapObject) res1.getProperty(0);
		Versioninfo versioninfo = new Versioninfo(final_object);
		Log.v("WebService helper","******************************version info "+versioninfo.getRole()+" "+versioninfo.getImei()+" "+versioninfo.isValidDevice()+" "+versioninfo.isVerUpdated());

		return versioninfo;
	}


	/**
	 * Asks for the latest app version with no parameters, from SERVICEURL, and returns the reply
	 * as text. It returns "" on any failure, including a null reply, whose toString throws inside
	 * the try.
	 */
	public static String CheckVersion() {

		SoapObject request = new SoapObject(SERVICENAMESPACE, APPVERSION_METHOD);
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL);
			androidHttpTransport.call(SERVICENAMESPACE + APPVERSION_METHOD, envelope);
			return envelope.getResponse().toString();
		} catch (Exception e) {
			return "";
		}

	}


	/**
	 * Fetches the DTRs entered by one user and returns the raw reply for the caller to map. It
	 * returns null when the call fails or the reply cannot be cast to SoapObject.
	 */
	public static SoapObject getRegisteredDTRList(String userId) {

		SoapObject request = new SoapObject(SERVICENAMESPACE, REGISTERED_DTR_DOWNLOAD_LIST_METHOD);
		request.addProperty("EntBy", userId);
		ArrayList<UpdateDtrDetail> divisionList = new ArrayList<>();
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The mapping registers DownloadDtrDetail under its simple name, so a reply typed with
			// that name can be resolved by ksoap2.
			envelope.addMapping(SERVICENAMESPACE, DownloadDtrDetail.UPDATE_CLASS.getSimpleName(),
					DownloadDtrDetail.UPDATE_CLASS);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL1);
			androidHttpTransport.call(SERVICENAMESPACE + REGISTERED_DTR_DOWNLOAD_LIST_METHOD, envelope);
			return (SoapObject) envelope.getResponse();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}

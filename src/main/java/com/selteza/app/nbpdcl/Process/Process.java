/*
 * Keeps a local SQLite copy of transformer (DTR) records in step with a SOAP web service. A
 * download replaces the DOWNLOADEDDTRDETAIL or REGISTEREDDTR table as a whole, and the list and
 * detail readers then turn those rows back into UpdateDtrDetail or DownloadDtrDetail objects. A
 * DTR entered on the device goes into DTRDETAIL, with a matching PendingUpload row that holds the
 * photo and location. The upload path joins those two tables, fills a few fields from the
 * downloaded copy or the service, and removeDTRUploadedOnServer later deletes both rows for a list
 * of poles. Most methods open their own handle from PlaceDataSQL and close it themselves, and most
 * failures show a short Toast with a numeric code instead of throwing.
 */
package com.selteza.app.nbpdcl.Process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.widget.Toast;

import com.selteza.app.nbpdcl.db.PlaceDataSQL;
import com.selteza.app.nbpdcl.db.WebServiceHelper;
import com.selteza.app.nbpdcl.entity.DownloadDtrDetail;
import com.selteza.app.nbpdcl.entity.UpdateDtrDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.ksoap2.serialization.SoapObject;

public class Process {
	/**
	 * Used to build PlaceDataSQL and to show Toasts. The no-argument constructor leaves it null,
	 * so every method that opens the database or shows a Toast needs an instance made with a
	 * Context.
	 */
	Context context;
	
	public Process(Context context) {
		this.context = context;
	}

	public Process() {
	}

	/**
	 * Downloads the feeder's DTR rows and replaces DOWNLOADEDDTRDETAIL with them. The return value
	 * is the number of children in the reply, not the number of rows stored. For example, a reply
	 * with 5 children, one of which fails while its fields are read, returns 5, stores 4 rows and
	 * shows code 000 once.
	 */
	public int getAllDTRDetail(String feederId, String userID) {
		int numberOfRecord = 0;
		SoapObject dtrDetailTable = WebServiceHelper.getAllDTRList(feederId, userID);
		if (dtrDetailTable != null && dtrDetailTable.getPropertyCount() > 0) {
			List<UpdateDtrDetail> dtrDetailTableList = new ArrayList<UpdateDtrDetail>();
			numberOfRecord = dtrDetailTable.getPropertyCount();
			if (numberOfRecord > 0) {
				// The old rows are cleared only once the reply has at least one child, so a null
				// or empty reply keeps the previous download in place.
				deleteOldDownloadedData();
				PlaceDataSQL place = new PlaceDataSQL(context);
				SQLiteDatabase db = place.getWritableDatabase();
				// A null child stops the loop, so the children after it are never read. A child
				// that is not a SoapObject is passed over without a message.
				for (int i = 0; i < numberOfRecord; i++) {
					if (dtrDetailTable.getProperty(i) != null) {
						Object dtrInfoObject = dtrDetailTable.getProperty(i);
						if (dtrInfoObject instanceof SoapObject) {
							try {
								SoapObject dtrInfo = (SoapObject) dtrInfoObject;
								ContentValues values = new ContentValues();
								// A failed field read, or toString on a null value, jumps to the
								// catch below, so the whole row is skipped instead of being stored
								// in part.
								values.put("PID", dtrInfo.getProperty("PoleId").toString());
								values.put("FNAME", dtrInfo.getProperty("FName").toString());
								values.put("FID", dtrInfo.getProperty("Fid").toString());
								values.put("PSSID", dtrInfo.getProperty("PssId").toString());
								// These fixed values for voltage level, type, switch and line
								// counts go into every downloaded row. They match the constants
								// saveDtrToDatabase writes into DTRDETAIL.
								values.put("VLAVEL", "11 KV");
								values.put("CTYPE", "NA");
								values.put("ABSWITCH", "NA");
								values.put("NOLIN", "0");
								values.put("NOLOUT", "0");
								values.put("ISDTR", "Yes");
								values.put("DTRNAME", dtrInfo.getProperty("DTName").toString());
								values.put("CAPACITY", dtrInfo.getProperty("Capacity").toString());
								values.put("METER", dtrInfo.getProperty("DTMeater").toString());
								values.put("NEUTRAL", dtrInfo.getProperty("Neutralearthing").toString());
								// Oil level is the only field trimmed before it is stored.
								values.put("OLEVEL", dtrInfo.getProperty("OilLevel").toString().trim());
								values.put("HTFUSE", dtrInfo.getProperty("HTFuse").toString());
								values.put("LTFUSE", dtrInfo.getProperty("LTFuse").toString());
								values.put("VILLAGENAME", dtrInfo.getProperty("VILLAGENAME").toString());
								values.put("TransformerStatus", dtrInfo.getProperty("TransformerStatus").toString());
								values.put("MANUFACTNAME", dtrInfo.getProperty("MANUFACTNAME").toString());
								values.put("YOI", dtrInfo.getProperty("YOI").toString());
								values.put("SCHEME", dtrInfo.getProperty("SCHEME").toString());
								values.put("FlagFromRegDTRPage", dtrInfo.getProperty("FlagFromRegDTRPage").toString());
								values.put("MODEM", dtrInfo.getProperty("Modem").toString());
								values.put("ENTRYBY", dtrInfo.getProperty("EntryBy").toString());
								values.put("ENTRYDATE", dtrInfo.getProperty("EntryDate").toString());
								values.put("DTRCODE", dtrInfo.getProperty("DTRCODE").toString());
								db.insert("DOWNLOADEDDTRDETAIL", null, values);
							} catch (Exception e) {
								Toast.makeText(context, "Some Error occured Error Code:000",
										Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						break;
					}
				}
				db.close();
			}
		} else {
			// no DTR records returned
			numberOfRecord = 0;
		}
		return numberOfRecord;
	}

	/**
	 * Groups the downloaded pole IDs by feeder name. It returns a two-element array: index 0 is
	 * the sorted list of distinct feeder names, and index 1 is a TreeMap from each name to its
	 * sorted pole IDs. For example, rows (P2,A), (P1,B), (P3,A) give [A, B] and {A: [P2, P3], B:
	 * [P1]}. An empty table or an error gives {null, null}.
	 */
	public Object[] fetchFeederDTRListFromLocalDB() {
		Cursor c = null;
		PlaceDataSQL localDb = new PlaceDataSQL(context);
		SQLiteDatabase db = localDb.getReadableDatabase();
		String[] columns = { "PID", "FNAME" };
		try {
			c = db.query("DOWNLOADEDDTRDETAIL", columns, null, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				TreeMap<String, ArrayList<String>> docsMap = new TreeMap<String, ArrayList<String>>();
				ArrayList<String> docKeys = new ArrayList<String>();
				c.moveToFirst();
				do {
					String feederName = c.getString(1);
					String poleId = c.getString(0);
					// A null FNAME makes the TreeMap lookup throw, which ends in the catch with
					// code 007 and the {null, null} result.
					if (docsMap.containsKey(feederName)) {
						docsMap.get(feederName).add(poleId);
					} else {
						ArrayList<String> pId = new ArrayList<String>();
						pId.add(poleId);
						docsMap.put(feederName, pId);
						// docKeys collects each name once, the first time it is seen, so it holds
						// as many entries as the map has keys. The sort loop below relies on that
						// to reach every list by index.
						docKeys.add(feederName);
					}
				} while (c.moveToNext());
				// These closes cover the success path only. The empty and error paths fall through
				// to the close calls after the catch.
				c.close();
				db.close();
				for (int i = 0; i < docsMap.size(); i++) {
					Collections.sort(docsMap.get(docKeys.get(i)));
				}
				// The name list is sorted only after the loop above has used its first-seen order
				// for indexing.
				Collections.sort(docKeys);
				return new Object[] { docKeys, docsMap };
			}
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code:007", Toast.LENGTH_SHORT)
					.show();
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		db.close();
		return new Object[] { null, null };
	}

	/**
	 * Looks up one downloaded DTR by pole ID and returns null when no row matches. If several rows
	 * share the PID, fillDBDetails rewinds to the first one, so that row is the one returned.
	 */
	public UpdateDtrDetail dtrDetailsFromLocalDB(String id) {
		Cursor c = null;
		PlaceDataSQL localDb = new PlaceDataSQL(context);
		SQLiteDatabase db = localDb.getReadableDatabase();
		String[] selectionArgs = { id };
		c = db.rawQuery("Select * from DOWNLOADEDDTRDETAIL where PID=?", selectionArgs);
		if (c != null && c.getCount() > 0) {
			UpdateDtrDetail updateDtrDetail = new UpdateDtrDetail();
			fillDBDetails(c, updateDtrDetail);
			c.close();
			db.close();
			return updateDtrDetail;
		} else {
			c.close();
			db.close();
			return null;
		}
	}

	/**
	 * Builds the upload batch. First it reads PendingUpload rows whose PID starts with "PL"
	 * (photo, coordinates, creator) into a map keyed by PID, where a later duplicate replaces an
	 * earlier one. Then, for each DTRDETAIL PID with the same prefix that has a pending entry, it
	 * adds the DTR fields and appends the object to the list. It returns null when there are no
	 * pending rows or no matching DTRDETAIL rows; otherwise it returns the list, which can be
	 * empty if no PIDs overlap.
	 */
	public ArrayList<UpdateDtrDetail> dtrDetailsFromLocalDBToUploadWithPhoto(String userId) {
		Cursor c = null;
		UpdateDtrDetail updateDtrDetail;
		PlaceDataSQL localDb = new PlaceDataSQL(context);
		SQLiteDatabase db = localDb.getReadableDatabase();
		// The same LIKE pattern filters both tables, so this method never picks up a pole ID
		// without the "PL" prefix.
		String[] selectionArgs = { "PL%" };

		c = db.rawQuery("Select * from PendingUpload where PID LIKE ?", selectionArgs);

		if (c.getCount() > 0) {
			ArrayList<UpdateDtrDetail> updateDtrDetailArrayList = new ArrayList<UpdateDtrDetail>();
			HashMap<String, UpdateDtrDetail> fetchData = new HashMap<String, UpdateDtrDetail>();
			c.moveToFirst();
			do {
				updateDtrDetail = new UpdateDtrDetail();
				// A null Photo1 becomes an empty string rather than null. Stored bytes are sent as
				// Base64 without line breaks.
				updateDtrDetail.setPolePhoto(!c.isNull(c.getColumnIndex("Photo1")) ? Base64.encodeToString( c.getBlob( c.getColumnIndex("Photo1")) , Base64.NO_WRAP) : "");
				updateDtrDetail.setLat(c.getString(c.getColumnIndex("Latitude")));
				updateDtrDetail.setLon(c.getString(c.getColumnIndex("Longitude")));
				updateDtrDetail.setPoleId(c.getString(c.getColumnIndex("PID")));
				// EntryBy starts as the pending row's CreatedBy. fillDBDetails replaces it only
				// when the DTRDETAIL cursor has an ENTRYBY column.
				updateDtrDetail.setEntryBy(c.getString(c.getColumnIndex("CreatedBy")));
				fetchData.put(updateDtrDetail.getPoleId(), updateDtrDetail);

			} while (c.moveToNext());

			Cursor temp = db.rawQuery("Select PID from DTRDETAIL where PID LIKE ?", selectionArgs);
			if (temp != null && temp.getCount() > 0) {
				temp.moveToFirst();
				do {
					String poleId = temp.getString(temp.getColumnIndex("PID"));
					if (fetchData.containsKey(poleId)) {
						Cursor detailCursor = db.rawQuery("Select * from DTRDETAIL where PID = ?",
								new String[] { poleId });
						if (detailCursor != null && detailCursor.getCount() > 0) {
							detailCursor.moveToFirst();
							// fillDBDetails overwrites PoleId and the DTR fields but leaves the
							// photo and coordinates set above untouched.
							fillDBDetails(detailCursor, fetchData.get(poleId));
							
							// DTRCODE, modem and entry date come from the downloaded copy when it
							// has the pole, replacing what DTRDETAIL supplied. Otherwise they come
							// from the service.
							Cursor downloadedDtrCursor = db.rawQuery("Select * from DOWNLOADEDDTRDETAIL where PID = ?",
									new String[] { poleId });
							if(downloadedDtrCursor != null && downloadedDtrCursor.getCount()>0){
								System.out.println("****************************Cursor inside c3**"+poleId);
								downloadedDtrCursor.moveToFirst();
								fetchData.get(poleId).setDTRCODE(downloadedDtrCursor.getString(downloadedDtrCursor.getColumnIndex("DTRCODE")));
								fetchData.get(poleId).setModem(downloadedDtrCursor.getString(downloadedDtrCursor.getColumnIndex("MODEM")));
								fetchData.get(poleId).setEntryDate(downloadedDtrCursor.getString(downloadedDtrCursor.getColumnIndex("ENTRYDATE")));
								System.out.println("******************************************"+downloadedDtrCursor.getString(downloadedDtrCursor.getColumnIndex("ENTRYDATE")));
							}
							else{
								System.out.println("****************************Soap Object inside after c3**"+poleId);
								// getAllDTRList sends the pole ID as getDTRData's polid, so only this
								// pole's record comes back. The three values are read from its row.
								SoapObject dtrDetailTable = WebServiceHelper.getAllDTRList(poleId, userId);
								// When the reply is null or empty, the three fields keep whatever
								// fillDBDetails read from DTRDETAIL.
								if (dtrDetailTable != null && dtrDetailTable.getPropertyCount() > 0) {
									SoapObject dtrRow = (SoapObject) dtrDetailTable.getProperty(0);
									fetchData.get(poleId).setModem(dtrRow.getProperty("Modem").toString());
									fetchData.get(poleId).setEntryDate(dtrRow.getProperty("EntryDate").toString());
									fetchData.get(poleId).setDTRCODE(dtrRow.getProperty("DTRCODE").toString());
								}
							}
							System.out.println("******************************************"+fetchData.get(poleId).getModem());
							System.out.println("******************************************"+fetchData.get(poleId).getEntryDate());
							if(downloadedDtrCursor != null && !downloadedDtrCursor.isClosed()){
							downloadedDtrCursor.close();
							}
							// A pole is added only when its detail query finds a row, so a pending
							// entry with no DTRDETAIL row is left out of the batch.
							updateDtrDetailArrayList.add(fetchData.get(poleId));
						}
						detailCursor.close();
					}
				} while (temp.moveToNext());
				c.close();
				db.close();
				temp.close();
				return updateDtrDetailArrayList;
			}
			// This is reached when DTRDETAIL has no "PL" rows. The method then falls through to
			// close the rest and return null.
			if (temp != null) {
				temp.close();
			}
		}
		c.close();
		db.close();
		return null;
	}

	/**
	 * Copies the DTR columns of the cursor's first row into the given object and returns that same
	 * object. It rewinds first, so the row read does not depend on where the caller left the
	 * cursor. ENTRYBY, MODEM and ENTRYDATE are read only when getColumnIndex finds them (it gives
	 * -1 otherwise). Every other column is read without a check, so the cursor must come from a
	 * table that has them all.
	 */
	public UpdateDtrDetail fillDBDetails(Cursor c, UpdateDtrDetail updateDtrDetail) {
		c.moveToFirst();
		updateDtrDetail.setCapacity(c.getString(c.getColumnIndex("CAPACITY")));
		updateDtrDetail.setDTMeater(c.getString(c.getColumnIndex("METER")));
		updateDtrDetail.setDTName(c.getString(c.getColumnIndex("DTRNAME")));
		updateDtrDetail.setDTRCODE(c.getString(c.getColumnIndex("DTRCODE")));
		if(c.getColumnIndex("ENTRYBY") >= 0){// column is not present in every table
			updateDtrDetail.setEntryBy(c.getString(c.getColumnIndex("ENTRYBY")));
		}
		updateDtrDetail.setFid(c.getString(c.getColumnIndex("FID")));
		updateDtrDetail.setFlagFromRegDTRPage(c.getString(c.getColumnIndex("FlagFromRegDTRPage")));
		updateDtrDetail.setHTFuse(c.getString(c.getColumnIndex("HTFUSE")));
		updateDtrDetail.setLTFuse(c.getString(c.getColumnIndex("LTFUSE")));
		updateDtrDetail.setYOI(c.getString(c.getColumnIndex("YOI")));
		updateDtrDetail.setVILLAGENAME(c.getString(c.getColumnIndex("VILLAGENAME")));
		updateDtrDetail.setTransformerStatus(c.getString(c.getColumnIndex("TransformerStatus")));
		updateDtrDetail.setSCHEME(c.getString(c.getColumnIndex("SCHEME")));
		updateDtrDetail.setPssId(c.getString(c.getColumnIndex("PSSID")));
		updateDtrDetail.setOilLevel(c.getString(c.getColumnIndex("OLEVEL")));
		updateDtrDetail.setNeutralearthing(c.getString(c.getColumnIndex("NEUTRAL")));
		updateDtrDetail.setPoleId(c.getString(c.getColumnIndex("PID")));
		if(c.getColumnIndex("MODEM") >= 0){
			updateDtrDetail.setModem(c.getString(c.getColumnIndex("MODEM")));
		}
		if(c.getColumnIndex("ENTRYDATE") >= 0){
			updateDtrDetail.setEntryDate(c.getString(c.getColumnIndex("ENTRYDATE")));
		}
		updateDtrDetail.setMANUFACTNAME(c.getString(c.getColumnIndex("MANUFACTNAME")));
		return updateDtrDetail;
	}

	/**
	 * Saves a DTR entered on the device in two inserts: a DTRDETAIL row with the non-null fields
	 * plus fixed constants, then a PendingUpload row with the photo bytes, coordinates and
	 * creator. If the second insert fails, the DTRDETAIL rows for that PID are deleted again, so
	 * no detail row is left without a pending row. It returns the PendingUpload row ID, or a
	 * negative value on failure.
	 */
	public long saveDtrToDatabase(UpdateDtrDetail updateDtrDetail, byte[] img) {
		PlaceDataSQL place = new PlaceDataSQL(context);
		long c = -1;
		SQLiteDatabase db = place.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		if (updateDtrDetail.getPoleId() != null) {
			values.put("PID", updateDtrDetail.getPoleId());
		}
		// PDID is always set to the pole ID, even when that is null, while PID above is set only
		// for a non-null ID.
		values.put("PDID", updateDtrDetail.getPoleId());
		if (updateDtrDetail.getPssId() != null) {
			values.put("PSSID", updateDtrDetail.getPssId());
		}
		if (updateDtrDetail.getFid() != null) {
			values.put("FID", updateDtrDetail.getFid());
		}
		values.put("VLAVEL", "11 KV");
		values.put("CTYPE", "NA");
		values.put("ABSWITCH", "NA");
		values.put("NOLIN", "0");
		values.put("NOLOUT", "0");
		values.put("ISDTR", "Yes");
		if (updateDtrDetail.getDTName() != null) {
			values.put("DTRNAME", updateDtrDetail.getDTName());
		}
		if (updateDtrDetail.getCapacity() != null) {
			values.put("CAPACITY", updateDtrDetail.getCapacity());
		}
		if (updateDtrDetail.getDTMeater() != null) {
			values.put("METER", updateDtrDetail.getDTMeater());
		}
		if (updateDtrDetail.getNeutralearthing() != null) {
			values.put("NEUTRAL", updateDtrDetail.getNeutralearthing());
		}
		if (updateDtrDetail.getOilLevel() != null) {
			values.put("OLEVEL", updateDtrDetail.getOilLevel());
		}
		if (updateDtrDetail.getHTFuse() != null) {
			values.put("HTFUSE", updateDtrDetail.getHTFuse());
		}
		if (updateDtrDetail.getLTFuse() != null) {
			values.put("LTFUSE", updateDtrDetail.getLTFuse());
		}
		if (updateDtrDetail.getVILLAGENAME() != null) {
			values.put("VILLAGENAME", updateDtrDetail.getVILLAGENAME());
		}
		if (updateDtrDetail.getTransformerStatus() != null) {
			values.put("TransformerStatus", updateDtrDetail.getTransformerStatus());
		}
		if (updateDtrDetail.getMANUFACTNAME() != null) {
			values.put("MANUFACTNAME", updateDtrDetail.getMANUFACTNAME());
		}
		if (updateDtrDetail.getYOI() != null) {
			values.put("YOI", updateDtrDetail.getYOI());
		}
		if (updateDtrDetail.getSCHEME() != null) {
			values.put("SCHEME", updateDtrDetail.getSCHEME());
		}
		if (updateDtrDetail.getFlagFromRegDTRPage() != null) {
			values.put("FlagFromRegDTRPage", updateDtrDetail.getFlagFromRegDTRPage());
		}
		
		try {
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// so that case goes to the "Unable to save data." branch. The catch handles other
			// exceptions.
			c = db.insert("DTRDETAIL", null, values);
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code:001", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if (c >= 0) {
			ContentValues cv = new ContentValues();
			cv.put("Photo1",  img);
			cv.put("PID", updateDtrDetail.getPoleId());
			cv.put("Latitude", updateDtrDetail.getLat());
			cv.put("Longitude", updateDtrDetail.getLon());
			cv.put("CreatedBy", updateDtrDetail.getEntryBy());
			c = db.insert("PendingUpload", null, cv);
			if (c < 0) {
				try {
					// Deleting by PID also removes any earlier DTRDETAIL row that has the same
					// pole ID.
					db.delete("DTRDETAIL", "PID = ?", new String[] { updateDtrDetail.getPoleId() });
				} catch (Exception e) {
					Toast.makeText(context, "Some Error occured Error Code:002", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "Record saved successfully in database", Toast.LENGTH_SHORT)
						.show();
			}
			db.close();
			// At this point c holds the PendingUpload result, so a negative value means the
			// DTRDETAIL row was deleted again.
			return c;
		} else {

			Toast.makeText(context, "Unable to save data.", Toast.LENGTH_SHORT).show();
			db.close();
			return c;
		}
	}

	/**
	 * One handle is shared by every deletion in the loop. A pole whose rows fail to delete only
	 * shows Toasts and does not stop the rest.
	 */
	public void removeDTRUploadedOnServer(ArrayList<UpdateDtrDetail> fetchData) {
		PlaceDataSQL place = new PlaceDataSQL(context);
		SQLiteDatabase db = place.getWritableDatabase();
		for (int i = 0; i < fetchData.size(); i++) {
			deleteDTRandPoleDetails(db, fetchData.get(i).getPoleId());
		}
		db.close();
	}

	/**
	 * Deletes the pole's rows from DTRDETAIL and PendingUpload using the caller's handle, which it
	 * does not close. It returns 1 only when both deletes remove at least one row. For example, a
	 * pole found in DTRDETAIL but not in PendingUpload shows code 004 and returns 0.
	 */
	public int deleteDTRandPoleDetails(SQLiteDatabase db, String id) {
		int c = 0, c1 = 0;
		try {
			c = db.delete("DTRDETAIL", "PID = ?", new String[] { id });
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code: 003", Toast.LENGTH_SHORT).show();
		}
		// An exception leaves the count at 0, so a throwing delete shows the same code twice.
		if (c <= 0) {
			Toast.makeText(context, "Some Error occured Error Code: 003", Toast.LENGTH_SHORT).show();
		}
		try {
			c1 = db.delete("PendingUpload", "PID = ?", new String[] { id });
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code: 004", Toast.LENGTH_SHORT).show();
		}
		if (c1 <= 0) {
			Toast.makeText(context, "Some Error occured Error Code: 004", Toast.LENGTH_SHORT).show();
		}
		if (c > 0 && c1 > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Empties DOWNLOADEDDTRDETAIL. Passing "1" as the where clause makes delete return the number
	 * of rows removed, which the check below needs. The count is tested only when the table had
	 * rows, so an empty table shows no error.
	 */
	public void deleteOldDownloadedData() {
		PlaceDataSQL place = new PlaceDataSQL(context);
		SQLiteDatabase db = place.getWritableDatabase();
		try {
			if (DatabaseUtils.queryNumEntries(db, "DOWNLOADEDDTRDETAIL") > 0) {
				int c = db.delete("DOWNLOADEDDTRDETAIL", "1", null);
				if (c <= 0) {
					Toast.makeText(context, "Some Error occured Error Code: 005", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code: 006", Toast.LENGTH_SHORT).show();
		}
		db.close();
	}

	/**
	 * Sends one DTR through updateDTR1. It returns the pole ID when the reply is non-null and null
	 * otherwise, without looking at what the reply says.
	 */
	public String uploadDTRWithPhoto(UpdateDtrDetail dtrDetail) {
		System.out.println("********************************"+dtrDetail.getPoleId());
		String response = WebServiceHelper.updateDTR1(dtrDetail);
		System.out.println("***************************"+response);

		if (response != null) {
			return dtrDetail.getPoleId();
		}
		return null;
	}
	
	/**
	 * Replaces REGISTEREDDTR with the user's registered DTRs. The reply is nested: each top-level
	 * child holds a NewDataSet whose children are the rows. The return value counts top-level
	 * children, not rows. For example, one child whose NewDataSet holds 12 rows returns 1 and
	 * inserts 12 rows.
	 */
	public int getRegisteredDTRDetail(String userID) {
		int numberOfRecord = 0;
		SoapObject dtrDetailTable = WebServiceHelper.getRegisteredDTRList(userID);
		if (dtrDetailTable != null && dtrDetailTable.getPropertyCount() > 0) {
			List<UpdateDtrDetail> dtrDetailTableList = new ArrayList<UpdateDtrDetail>();
			numberOfRecord = dtrDetailTable.getPropertyCount();
			if (numberOfRecord > 0) {
				deleteOldRegisteredDTRData();
				PlaceDataSQL place = new PlaceDataSQL(context);
				SQLiteDatabase db = place.getWritableDatabase();
				for (int i = 0; i < numberOfRecord; i++) {
					if (dtrDetailTable.getProperty(i) != null) {
						Object dtrInfoObject = dtrDetailTable.getProperty(i);
						if (dtrInfoObject instanceof SoapObject) {
							try {
								SoapObject dtrInfo = (SoapObject) dtrInfoObject;
								
								// A child without a NewDataSet is skipped. An exception anywhere
								// in a child ends only that child, through the catch at the
								// bottom.
								if(dtrInfo.getProperty("NewDataSet") != null){
									SoapObject dtrListInfo = (SoapObject) dtrInfo.getProperty("NewDataSet");
									int dtrListPropertyCount = dtrListInfo.getPropertyCount();
									for (int j = 0; j < dtrListPropertyCount; j++) {
										if (dtrListInfo.getProperty(j) != null) {
											Object dtrListInfoObject = dtrListInfo.getProperty(j);
											if (dtrListInfoObject instanceof SoapObject) {
												SoapObject dtrListInfoSO = (SoapObject) dtrListInfoObject;
												ContentValues values = new ContentValues();
												// each field is optional; a missing one is skipped
												try {
													// A value is stored only when it is present and not
													// blank. A missing, blank or unreadable field leaves
													// its column out of this insert.
													if(dtrListInfoSO.getProperty("PoleId") != null && dtrListInfoSO.getProperty("PoleId").toString().trim().length() > 0){
														values.put("PID", dtrListInfoSO.getProperty("PoleId").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("Name") != null && dtrListInfoSO.getProperty("Name").toString().trim().length()>0){
														values.put("FNAME", dtrListInfoSO.getProperty("Name").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("Fid") != null && dtrListInfoSO.getProperty("Fid").toString().trim().length()>0){
														values.put("FID", dtrListInfoSO.getProperty("Fid").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												
												try {
													if(dtrListInfoSO.getProperty("DTName") != null && dtrListInfoSO.getProperty("DTName").toString().trim().length()>0){
														values.put("DTRNAME", dtrListInfoSO.getProperty("DTName").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("Capacity") != null && dtrListInfoSO.getProperty("Capacity").toString().trim().length()>0){
														values.put("CAPACITY", dtrListInfoSO.getProperty("Capacity").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													// The service's PssName goes into PSSNAME, and the
													// division, subdivision and section names further
													// down are stored only in this table.
													if(dtrListInfoSO.getProperty("PssName") != null && dtrListInfoSO.getProperty("PssName").toString().trim().length()>0){
														values.put("PSSNAME", dtrListInfoSO.getProperty("PssName").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("VILLAGENAME") != null && dtrListInfoSO.getProperty("VILLAGENAME").toString().trim().length()>0){
														values.put("VILLAGENAME", dtrListInfoSO.getProperty("VILLAGENAME").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("SCHEME") != null && dtrListInfoSO.getProperty("SCHEME").toString().trim().length()>0){
														values.put("SCHEME", dtrListInfoSO.getProperty("SCHEME").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("EntryBy") != null && dtrListInfoSO.getProperty("EntryBy").toString().trim().length()>0){
														values.put("ENTRYBY", dtrListInfoSO.getProperty("EntryBy").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("EntryDate") != null && dtrListInfoSO.getProperty("EntryDate").toString().trim().length()>0){
														values.put("ENTRYDATE", dtrListInfoSO.getProperty("EntryDate").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("DTRCODE") != null && dtrListInfoSO.getProperty("DTRCODE").toString().trim().length()>0){
														values.put("DTRCODE", dtrListInfoSO.getProperty("DTRCODE").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("DivisionName") != null && dtrListInfoSO.getProperty("DivisionName").toString().trim().length()>0){
														values.put("DIVISIONNAME", dtrListInfoSO.getProperty("DivisionName").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("SubName") != null && dtrListInfoSO.getProperty("SubName").toString().trim().length()>0){
														values.put("SUBDIVISIONNAME", dtrListInfoSO.getProperty("SubName").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												try {
													if(dtrListInfoSO.getProperty("SectionName") != null && dtrListInfoSO.getProperty("SectionName").toString().trim().length()>0){
														values.put("SECTIONNAME", dtrListInfoSO.getProperty("SectionName").toString());
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												
												// The result is not checked, so a row SQLite rejects
												// gives no message.
												db.insert("REGISTEREDDTR", null, values);
											}
										}else{
											// As in the outer loop, a null row ends this
											// NewDataSet, and the rows after it are not read.
											break;
										}
									}
									
								}else{
									continue;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						break;
					}
				}
				db.close();
			}
		} else {
			// no DTR records returned
			numberOfRecord = 0;
		}
		return numberOfRecord;
	}

	/**
	 * Reads every REGISTEREDDTR row, in query order, into a DownloadDtrDetail. It returns null
	 * when the table is empty. The mapper reads the cursor's current row, which moveToNext
	 * advances.
	 */
	public List<DownloadDtrDetail> allRegisteredDtrsFromLocalDB() {
		Cursor c = null;
		List<DownloadDtrDetail> dtrList = null;
		PlaceDataSQL localDb = new PlaceDataSQL(context);
		SQLiteDatabase db = localDb.getReadableDatabase();
		c = db.query("REGISTEREDDTR", null, null, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			dtrList = new ArrayList<DownloadDtrDetail>();
			c.moveToFirst();
			do {
				// A new object per row keeps the list entries from sharing state.
				DownloadDtrDetail dtr = new DownloadDtrDetail();
				
				dtr = fillRegisteredDBDetailsToClass(c, dtr);
				dtrList.add(dtr);

			} while (c.moveToNext());
			c.close();
			db.close();
		}
		c.close();
		db.close();
		return dtrList;
	}

	/**
	 * Returns the row count of the named table as an int, or -1 when the count query throws, for
	 * example when the table does not exist.
	 */
	public int getTotalRowsCountForTable(String tableName) {
		long count = -1; // will return -1 if table not present or has some
							// error
		PlaceDataSQL place = new PlaceDataSQL(context);
		SQLiteDatabase db = place.getWritableDatabase();

		try {
			count = DatabaseUtils.queryNumEntries(db, tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		return (int) count;
	}

	/**
	 * Same steps as deleteOldDownloadedData but for REGISTEREDDTR. It reuses codes 005 and 006, so
	 * those Toasts do not show which table was involved.
	 */
	public void deleteOldRegisteredDTRData() {
		PlaceDataSQL place = new PlaceDataSQL(context);
		SQLiteDatabase db = place.getWritableDatabase();
		try {
			if (DatabaseUtils.queryNumEntries(db, "REGISTEREDDTR") > 0) {
				int c = db.delete("REGISTEREDDTR", "1", null);
				if (c <= 0) {
					Toast.makeText(context, "Some Error occured Error Code: 005", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, "Some Error occured Error Code: 006", Toast.LENGTH_SHORT).show();
		}
		db.close();
	}

	/**
	 * Maps the row at the cursor's current position, without rewinding as fillDBDetails does, so
	 * allRegisteredDtrsFromLocalDB can walk every row. It guards the same three optional columns
	 * and also reads the four unguarded location-name columns, which the cursor must provide.
	 */
	public DownloadDtrDetail fillRegisteredDBDetailsToClass(Cursor c, DownloadDtrDetail dtrDetail) {
		dtrDetail.setCapacity(c.getString(c.getColumnIndex("CAPACITY")));
		dtrDetail.setDTMeater(c.getString(c.getColumnIndex("METER")));
		dtrDetail.setDTName(c.getString(c.getColumnIndex("DTRNAME")));
		dtrDetail.setDTRCODE(c.getString(c.getColumnIndex("DTRCODE")));
		if(c.getColumnIndex("ENTRYBY") >= 0){// column is not present in every table
			dtrDetail.setEntryBy(c.getString(c.getColumnIndex("ENTRYBY")));
		}
		dtrDetail.setFid(c.getString(c.getColumnIndex("FID")));
		dtrDetail.setFlagFromRegDTRPage(c.getString(c.getColumnIndex("FlagFromRegDTRPage")));
		dtrDetail.setHTFuse(c.getString(c.getColumnIndex("HTFUSE")));
		dtrDetail.setLTFuse(c.getString(c.getColumnIndex("LTFUSE")));
		dtrDetail.setYOI(c.getString(c.getColumnIndex("YOI")));
		dtrDetail.setVILLAGENAME(c.getString(c.getColumnIndex("VILLAGENAME")));
		dtrDetail.setTransformerStatus(c.getString(c.getColumnIndex("TransformerStatus")));
		dtrDetail.setSCHEME(c.getString(c.getColumnIndex("SCHEME")));
		dtrDetail.setPssId(c.getString(c.getColumnIndex("PSSID")));
		dtrDetail.setOilLevel(c.getString(c.getColumnIndex("OLEVEL")));
		dtrDetail.setNeutralearthing(c.getString(c.getColumnIndex("NEUTRAL")));
		dtrDetail.setPoleId(c.getString(c.getColumnIndex("PID")));
		if(c.getColumnIndex("MODEM") >= 0){
			dtrDetail.setModem(c.getString(c.getColumnIndex("MODEM")));
		}
		if(c.getColumnIndex("ENTRYDATE") >= 0){
			dtrDetail.setEntryDate(c.getString(c.getColumnIndex("ENTRYDATE")));
		}
		dtrDetail.setMANUFACTNAME(c.getString(c.getColumnIndex("MANUFACTNAME")));
		dtrDetail.setDivisionName(c.getString(c.getColumnIndex("DIVISIONNAME")));
		dtrDetail.setSubDivisionName(c.getString(c.getColumnIndex("SUBDIVISIONNAME")));
		dtrDetail.setSectionName(c.getString(c.getColumnIndex("SECTIONNAME")));
		dtrDetail.setPssName(c.getString(c.getColumnIndex("PSSNAME")));
		return dtrDetail;
	}
}

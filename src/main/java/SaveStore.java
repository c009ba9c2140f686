/*
 * Keeps the game's saved values in a MIDP RecordStore as numbered records: most hold one integer
 * written as a UTF string, others hold one-byte booleans, raw bytes or packed short arrays.
 * initStore must run before the numbered setters, because it creates records 1 to 32 in an empty
 * store and those setters overwrite ids that must already exist. Each public save or load opens
 * the store by name into the shared static field, calls the string or boolean helpers that act on
 * that field, and then closes it. Errors are caught and dropped, and most int loaders return -1
 * when the store is empty or a value cannot be read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveStore {
	/**
	 * Shared handle used by writeStringRecord, writeBooleanRecord and readStringRecord, which
	 * never open the store themselves. Every other method reassigns it before use, so those
	 * helpers only work between an open and a close made by their caller.
	 */
	static  RecordStore store;

	/**
	 * Lays out the record table only when the named store is empty, so calling it on every start
	 * leaves saved values alone. Records are appended in order, and a fresh store numbers them
	 * from 1, which is why later setRecord calls can address them as 1 to 32. With isAdd true the
	 * id arguments are not used for writing.
	 */
	public static void initStore(String str) {

		try {
			byte[] zeroByte=new byte[1];			
			zeroByte[0]=0x00;
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() <= 0) {

				writeStringRecord("0",1,true);
				writeStringRecord("0",2,true);
				writeStringRecord("0",3,true);//high score
				writeStringRecord("0",4,true);
				
				writeStringRecord("0",5,true);
				writeStringRecord("0",6,true);
				writeStringRecord("0",7,true);
				writeStringRecord("0",8,true);
				
				// writeBytesRecord opens and closes the store by name, and the first close shuts
				// it, so it is opened again after the last of these for the writes that follow.
				writeBytesRecord(zeroByte,str,9,true);
				writeBytesRecord(zeroByte,str,10,true);
				writeBytesRecord(zeroByte,str,11,true);
				writeBytesRecord(zeroByte,str,12,true);
				writeBytesRecord(zeroByte,str,13,true);
				writeBytesRecord(zeroByte,str,14,true);
				writeBytesRecord(zeroByte,str,15,true);
				writeBytesRecord(zeroByte,str,16,true);
				writeBytesRecord(zeroByte,str,17,true);
				store = RecordStore.openRecordStore(str, true);
				
				// Records 18 to 22 are integer strings again. They are followed by eight one-byte
				// booleans at 23 to 30 and two more integer strings at 31 and 32, for 32 records
				// in all.
				writeStringRecord("0",18,true);
				writeStringRecord("0",19,true);
				writeStringRecord("0",20,true);
				writeStringRecord("0",21,true);
				writeStringRecord("0",22,true);
				try
				{
					writeBooleanRecord(false,23,true);
					writeBooleanRecord(false,24,true);
					writeBooleanRecord(false,25,true);
					writeBooleanRecord(false,26,true);
					writeBooleanRecord(false,27,true);
					writeBooleanRecord(false,28,true);
					writeBooleanRecord(false,29,true);
					writeBooleanRecord(false,30,true);
					writeStringRecord("0",31,true);
					writeStringRecord("0",32,true);
				}
				catch(Exception e)
				{
					System.out.println("inside  ");
				}
			}
			// Runs whether or not the table was written, so an existing store is opened and closed
			// without change.
			store.closeRecordStore();

		} catch (Exception e) {
			System.out.println("apna error");
		}
	}

	/**
	 * Overwrites record 1, so initStore must have created it first. A failed setRecord is caught
	 * inside writeStringRecord and only printed.
	 */
	public static void saveRecord1(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),1,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * An empty store gives -1. So does a record that fails to read: readStringRecord then returns
	 * an empty string, Integer.parseInt throws, and the catch falls through to the final return.
	 */
	public static int loadRecord1(String str) {
		try {

			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(1);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}

	// Only stores the value if it is higher than the one saved
	public static void saveRecord3(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			// If record 3 cannot be read, parseInt on the empty string throws and nothing is
			// written. Example: with 120 stored, value 95 leaves 120, while value 150 replaces it.
			int highScore =Integer.parseInt(readStringRecord(3));
			if(value>highScore)
				writeStringRecord(String.valueOf(value),3,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static int loadRecord3(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			// The test getNumRecords() >= 1 used here and the > 0 used elsewhere both check the
			// same thing: that the store is not empty.
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(3);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	public static void saveRecord32(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),32,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the other integer loaders, this falls back to 0 rather than -1 on an empty store or a
	 * failed read.
	 */
	public static int loadRecord32(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(32);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return 0;
	}

	public static void saveRecord4(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),4,false);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * WelcomeCanvas treats a result of 1 as a saved game to resume. Any other value, including -1
	 * from an empty store, starts a new game there.
	 */
	public static int loadRecord4(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(4);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	
	public static void saveRecord31(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),31,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static int loadRecord31(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(31);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Writes ids 5, 6 and 7 in one open, in the order level, score, lives. They are read back one
	 * at a time by loadRecord5, loadRecord6 and loadRecord7.
	 */
	public static void saveRecords5to7(String str, int level,int score,int lives) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(level),5,false);
			writeStringRecord(String.valueOf(score),6,false);
			writeStringRecord(String.valueOf(lives),7,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static int loadRecord5(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(5);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Requires more than 22 records, meaning the boolean block from 23 onward exists, and RecordId
	 * is expected to be one of 23 to 30. The first byte is decoded with readBoolean, where any
	 * non-zero byte is true. An empty, short or failing store yields false.
	 */
	public static boolean loadBoolean(String str,int RecordId) {
		boolean flag=false;
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords()>22)
			{
				ByteArrayInputStream bais;
				DataInputStream dis;
				bais = new ByteArrayInputStream(store.getRecord(RecordId));
				dis = new DataInputStream(bais);
				flag=dis.readBoolean();
				dis.close();
				bais.close();
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return flag;
	}
	
	public static void saveRecord20(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),20,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void saveRecord22(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),22,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void saveRecord21(String str, int value) {
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),21,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
	
	public static int loadRecord21(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(21);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	
	public static int loadRecord20(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(20);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	
	public static int loadRecord6(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(6);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	}
	public static int loadRecord7(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(7);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	} 

	/**
	 * Encodes with writeUTF as a two-byte length followed by modified UTF-8, so "0" becomes 3
	 * bytes and "150" becomes 5. The caller must have opened store. With isAdd true a new record
	 * is appended and RecordId is ignored; with false, record RecordId, which must already exist,
	 * is overwritten. Failures are printed, not thrown, so callers cannot tell that a write
	 * failed.
	 */
	public static void writeStringRecord(String value, int RecordId,boolean isAdd)
	{
		try
		{
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		dos.writeUTF(value);
		dos.flush();
		byte[] ss = baos.toByteArray();
		if(isAdd)
		{
		store.addRecord(ss, 0, ss.length);
		}
		else
		{
		store.setRecord(RecordId, ss, 0, ss.length);
		}
		dos.flush();
		dos.close();
		baos.close();
		}
		catch (Exception ex)
		{
			System.out.println("error in write : "+ex+" recordID==="+RecordId);
		}
	}

	/**
	 * Uses the same add-or-overwrite scheme as writeStringRecord but stores one byte, 1 for true
	 * and 0 for false, and drops failures silently.
	 */
	public static void writeBooleanRecord(boolean value, int RecordId,boolean isAdd)
	{
		try
		{
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		dos.writeBoolean(value);
		dos.flush();
		byte[] ss = baos.toByteArray();
		if(isAdd)
		{
			store.addRecord(ss, 0, ss.length);
		}
		else
		{
			store.setRecord(RecordId, ss, 0, ss.length);
		}
		dos.flush();
		dos.close();
		baos.close();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Does the same write as writeBooleanRecord but opens and closes the named store around it, so
	 * it can be called without an open handle.
	 */
	public static void saveBooleanToStore(String fileName,boolean value, int RecordId, boolean isAdd)
	{
		try
		{
			store = RecordStore.openRecordStore(fileName, true);
			ByteArrayOutputStream baos;
			DataOutputStream dos;
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeBoolean(value);
			dos.flush();
			byte[] ss = baos.toByteArray();
			if(isAdd)
			{
			store.addRecord(ss, 0, ss.length);
			}
			else
			{
			store.setRecord(RecordId, ss, 0, ss.length);
			}
			dos.flush();
			dos.close();
			baos.close();
			store.closeRecordStore();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Decodes a record written by writeStringRecord through the already open store. Any failure,
	 * such as a missing record or a store that is not open, returns the empty string, which the
	 * int loaders turn into their fallback through parseInt's exception.
	 */
	public static String readStringRecord(int RecordId)
	{
		String Data = "";
		try
		{
			ByteArrayInputStream bais;
			DataInputStream dis;
			bais = new ByteArrayInputStream(store.getRecord(RecordId));
			dis = new DataInputStream(bais);
			Data=dis.readUTF();
			dis.close();
			bais.close();
		}
		catch (Exception ex)
		{}
		return Data;
	}

	/**
	 * Stores the bytes exactly as given, with no length prefix. It opens the named store itself
	 * and closes it afterwards, replacing whatever the shared store field held.
	 */
	public static void writeBytesRecord(byte[] bytDataToSave,
			String Name, int RecordId, boolean isAdd) {
		try {
			store = RecordStore.openRecordStore(Name, true);
			if (isAdd)
				store.addRecord(bytDataToSave, 0, bytDataToSave.length);
			else
				store.setRecord(RecordId, bytDataToSave, 0, bytDataToSave.length);
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}



	/**
	 * Opens with create set to false, so a store that does not exist throws and the method returns
	 * null. A missing record also gives null.
	 */
	public static byte[] loadBytesRecord(String Name,int RecordId) {
		byte[] Data = null;
		try {
			store = RecordStore.openRecordStore(Name, false);
			Data = store.getRecord(RecordId);
			store.closeRecordStore();
		} catch (Exception ex) {
		}
		return Data;
	}
	
	public static void saveRecord8(String str, int value) {
		try
		{
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),8,false);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
		}
	}		

	public static int loadRecord8(String str) {		
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() >= 1)
			{
				String text= readStringRecord(8);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	} 
	
public static void saveRecord18(String str, int value) {
		
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),18,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static int loadRecord18(String str) {
		try
		{
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(18);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		}
		catch (Exception e) {
		}
		return -1;
	} 
	
	public static void saveRecord19(String str, int value) {
		
		try {
			store = RecordStore.openRecordStore(str, true);
			writeStringRecord(String.valueOf(value),19,false);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static int loadRecord19(String str) {
		try {
			store = RecordStore.openRecordStore(str, true);
			if (store.getNumRecords() > 0)
			{
				String text= readStringRecord(19);
				store.closeRecordStore();
				return Integer.parseInt(text);
			}
			store.closeRecordStore();
			
		} catch (Exception e) {
		}
		return -1;
	} 
	
/**
 * Packs the first length shorts as two big-endian bytes each, so length 7 gives 14 bytes. It
 * overwrites record RecordId, which must already exist because setRecord is used. Any failure
 * discards the write silently.
 */
public static void saveShortArray(String name,short[] values,int length,int RecordId) {
		
		try {
			store = RecordStore.openRecordStore(name, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			for (int i = 0; i < length; i++) {
				data.writeShort(values[i]);
			}
			byte [] idata = out.toByteArray();			
			store.setRecord(RecordId, idata, 0, idata.length);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
public static short[] loadShortArray(String name,int length,int RecordId) {
	// The result always has seven elements. Entries past length stay 0, and a record shorter than
	// length*2 bytes or a length above 7 stops the read early, keeping the values decoded so far.
	short[] values = new short[7];
	try {
		
		
			store = RecordStore.openRecordStore(name, true);
			byte [] idata = store.getRecord(RecordId);
			ByteArrayInputStream in = new ByteArrayInputStream(idata);
			DataInputStream data = new DataInputStream(in);
			for (int i = 0; i < length; i++) {
				values[i] = data.readShort(); 
			}			
			data.close();
			in.close();			
			store.closeRecordStore();
			return values;
	} catch (Exception e) {
	}
	return values;
}
	
	
}

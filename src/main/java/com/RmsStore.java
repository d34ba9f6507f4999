/*
 * Keeps saved game state in public static fields and persists it in three record stores, each
 * holding one record of big-endian ints: player settings and upgrades, best times, and story
 * progress. loadStoredData must run first, since it allocates every array the reset and save
 * methods write into; it then fills each group from its store or, when that store is missing or
 * empty, from the matching reset method. Each save method flattens its group in the same order the
 * load reads it, so the two must change together.
 */
package com;

import javax.microedition.rms.RecordStore;

public final class RmsStore
{
    public static boolean musicEnabled = false;
    public static boolean soundEnabled = false;
    public static boolean twoItemSlots = false;
    public static boolean[] slotUnlocked = null;
    public static boolean[] slotCleared = null;
    public static int qqPoints = 0;
    public static int coins = 0;
    public static int[][] upgradeLevels = null;
    public static boolean[][] firstPlaces = null;
    public static boolean[] tipsSeen = null;

    public static int[] bestTimes = null;
    
    public static int savedDriver = 0;
    public static int savedTrack = 0;
    public static int savedRound = 0;
    public static int savedRace = 0;
    public static boolean[][] dialogueSeen = null;
    public static boolean[][] trackUnlocked = null;
    public static boolean[][] raceUnlocked = null;
    
    public static StringBuffer qqNumber = null;
    
    public static final void loadStoredData()
    {
    	System.out.println("try to get rms infor import ");
    	
        // Arrays are allocated before any read, so a missing store still leaves arrays for the
        // reset methods to fill.
        slotUnlocked = new boolean[4];
        slotCleared = new boolean[4];
        upgradeLevels = new int[3][3];
        firstPlaces = new boolean[3][12];
        tipsSeen = new boolean[10];
        bestTimes = new int[12];
        dialogueSeen = new boolean[3][4];
        trackUnlocked = new boolean[3][4];
        raceUnlocked = new boolean[3][12];
        
        int index;
        
        if (RmsStore.recordStoreExists("rmsPlayer"))
        {
			final int[] data = RmsStore.readInts("rmsPlayer");
			
			index = 0;
			// Player record order: three flags, four pairs of slot unlocked and cleared, points,
			// coins, 9 upgrade levels, 36 first places and 10 tips, 68 ints in all, as
			// savePlayerData writes them.
			musicEnabled = (data[index++] == 1);
			soundEnabled = (data[index++] == 1);
			twoItemSlots = (data[index++] == 1);
			
			for (int i=0; i<4; i++)
			{
				slotUnlocked[i] = (data[index++] == 1);
				slotCleared[i] = (data[index++] == 1);
			}
			
			qqPoints = data[index++];
			coins = data[index++];
			
			for (int i=0; i<3; i++)
				for (int j=0; j<3; j++) upgradeLevels[i][j] = data[index++];
			
			for (int i=0; i<3; i++)
				for (int j=0; j<12; j++) firstPlaces[i][j] = (data[index++] == 1);

			for (int i=0; i<10; i++) tipsSeen[i] = (data[index++] == 1);
        }
        else RmsStore.resetPlayerData();
        
        if (RmsStore.recordStoreExists("rmsRecord"))
        {
			final int[] data = RmsStore.readInts("rmsRecord");
			
			index = 0;
			
			for (int i=0; i<12; i++) bestTimes[i] = data[index++];
        }
        else RmsStore.resetRecordData();
        
        if (RmsStore.recordStoreExists("rmsProgress"))
        {
			final int[] data = RmsStore.readInts("rmsProgress");

			index = 0;
			savedDriver = data[index++];
			savedTrack = data[index++];
			savedRound = data[index++];
			savedRace = data[index++];

			dialogueSeen = new boolean[3][4];
			trackUnlocked = new boolean[3][4];
			raceUnlocked = new boolean[3][12];

			// Progress record: four saved indices, then for each of the three groups 4 dialogue, 4
			// track and 12 race flags, 4 + 3 × 20 = 64 ints.
			for (int i=0; i<3; i++) {
				for (int j=0; j<4; j++) dialogueSeen[i][j] = (data[index++] == 1);
				for (int j=0; j<4; j++) trackUnlocked[i][j] = (data[index++] == 1);
				for (int j=0; j<12; j++) raceUnlocked[i][j] = (data[index++] == 1);
			}
        }
        else RmsStore.resetProgressData();
        
        RmsStore.qqNumber = new StringBuffer();
    }
    
    /**
     * Writes into the arrays loadStoredData allocated; twoItemSlots defaults to true while every
     * other flag and count is cleared.
     */
    public static final void resetPlayerData()
    {
    	RmsStore.musicEnabled = false;
    	RmsStore.soundEnabled = false;
    	RmsStore.twoItemSlots = true;
    	
    	for (int i=0; i<4; i++)
    	{
    		RmsStore.slotUnlocked[i] = false;
    		RmsStore.slotCleared[i] = false;
    	}
    	
    	RmsStore.qqPoints = 0;
    	RmsStore.coins = 0;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<3; j++) RmsStore.upgradeLevels[i][j] = 0;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<12; j++) RmsStore.firstPlaces[i][j] = false;
    	
    	for (int i=0; i<10; i++) RmsStore.tipsSeen[i] = false;
    }
    
    public static final void resetRecordData()
    {
    	for (int i=0; i<12; i++) RmsStore.bestTimes[i] = 0;
    }
    
    public static final void resetProgressData()
    {
    	RmsStore.savedDriver = -1;
    	RmsStore.savedTrack = 0;
    	RmsStore.savedRound = 0;
    	RmsStore.savedRace = 0;
    	
    	for (int i=0; i<3; i++) {
    		for (int j=0; j<4; j++) RmsStore.dialogueSeen[i][j] = false;
    		for (int j=0; j<4; j++) RmsStore.trackUnlocked[i][j] = false;
    		for (int j=0; j<12; j++) RmsStore.raceUnlocked[i][j] = false;
    	}
    }
    
    public static final void savePlayerData()
    {
    	// 68 must equal the count loadStoredData reads; a new field changes both the size and the
    	// order.
    	final int[] data = new int[68];
    	int index = 0;

    	data[index++] = (RmsStore.musicEnabled ? 1 : 0);
    	data[index++] = (RmsStore.soundEnabled ? 1 : 0);
    	data[index++] = (RmsStore.twoItemSlots ? 1 : 0);
    	
    	for (int i=0; i<4; i++) {
    		data[index++] = (RmsStore.slotUnlocked[i] ? 1 : 0);
    		data[index++] = (RmsStore.slotCleared[i] ? 1 : 0);
    	}
    	
    	data[index++] = RmsStore.qqPoints;
    	data[index++] = RmsStore.coins;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<3; j++) data[index++] = RmsStore.upgradeLevels[i][j];
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<12; j++) data[index++] = (RmsStore.firstPlaces[i][j] ? 1 : 0);
    	
    	for (int i=0; i<10; i++) data[index++] = (RmsStore.tipsSeen[i] ? 1 : 0);
    	
    	RmsStore.writeInts("rmsPlayer", data);
    }
    
    public static final void saveRecordData()
    {
    	final int[] data = new int[12];
        int index = 0;
    	
    	for (int i=0; i<12; i++) data[index++] = RmsStore.bestTimes[i];

        RmsStore.writeInts("rmsRecord", data);
    }
    
    public static final void saveProgressData()
    {
    	// 64 = 4 indices + 3 groups of 20 flags, the same layout loadStoredData reads.
    	final int[] data = new int[64];
    	int index = 0;

    	data[index++] = RmsStore.savedDriver;
    	data[index++] = RmsStore.savedTrack;
    	data[index++] = RmsStore.savedRound;
    	data[index++] = RmsStore.savedRace;

    	for (int i=0; i<3; i++) {
    		for (int j=0; j<4; j++) data[index++] = (RmsStore.dialogueSeen[i][j] ? 1 : 0);
    		for (int j=0; j<4; j++) data[index++] = (RmsStore.trackUnlocked[i][j] ? 1 : 0);
    		for (int j=0; j<12; j++) data[index++] = (RmsStore.raceUnlocked[i][j] ? 1 : 0);
    	}

    	RmsStore.writeInts("rmsProgress", data);
    }
    
    // Decodes big-endian 4-byte groups into ints.
    private static int[] readInts(String recordName)
    {
        final byte[] buffer = RmsStore.readBytes(recordName);
        final int[] result = new int[buffer.length / 4];

        for (int i = 0; i < result.length; i++)
        {
            // Each shifted byte is masked because Java bytes are signed and would spread 1 bits
            // into higher positions. Example: bytes 00 00 01 FF give 256 + 255 = 511. Bytes beyond
            // a multiple of four are dropped.
            result[i] = (0xFF000000 & (buffer[i * 4 + 0] << 24))
                    + (0x00FF0000 & (buffer[i * 4 + 1] << 16))
                    + (0x0000FF00 & (buffer[i * 4 + 2] << 8))
                    + (0x000000FF & buffer[i * 4 + 3]);
        }

        return result;
    }

    private static void writeInts(String recordName, int[] rec)
    {
        final byte[] result = new byte[rec.length * 4];

        for (int i = 0; i < result.length; i += 4)
        {
            // Arithmetic shifts with byte casts keep each 8-bit slice, most significant first, so
            // -1 becomes four FF bytes and reads back as -1.
            result[i] = (byte)(rec[i / 4] >> 24);
            result[i + 1] = (byte)(rec[i / 4] >> 16);
            result[i + 2] = (byte)(rec[i / 4] >> 8);
            result[i + 3] = (byte)(rec[i / 4]);
        }

        RmsStore.writeBytes(recordName, result);
    }
    
    private static byte[] readBytes(String recordName)
    {
        try
        {
            // Opens without creating and reads record id 1, the record writeBytes adds to a fresh
            // store; any failure yields null.
            RecordStore store = RecordStore.openRecordStore(recordName, false);
            byte[] result = store.getRecord(1);
            store.closeRecordStore();
            return result;
        }
        catch (Exception ex)
        {
        }

        return null;
    }

    private static void writeBytes(String recordName, byte[] data)
    {
        RecordStore store = null;

        try
        {
            // A store that opens with no records counts as absent, so the first write adds the
            // record and later writes overwrite record 1.
            boolean recExists = recordStoreExists(recordName);
            
            store = RecordStore.openRecordStore(recordName, true);
            
            if (!recExists)
            {
                store.addRecord(data, 0, data.length);
            }
            else store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            // Failures are printed and the store closed if it opened; the caller gets no signal.
            ex.printStackTrace();

            try
            {
                if (store != null) store.closeRecordStore();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static final boolean recordStoreExists(String fileName)
    {
        int size = 0;

        try
        {
            RecordStore store = RecordStore.openRecordStore(fileName, false);
            size = store.getNumRecords();
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
        }

        // True only when the store opens and holds at least one record; a missing store throws and
        // leaves size at 0.
        if (size == 0) return false;
        return true;
    }
}

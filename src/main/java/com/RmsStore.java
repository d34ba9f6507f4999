package com;

import javax.microedition.rms.RecordStore;

public final class RmsStore
{
    public static boolean musicEnabled = false;
    public static boolean soundEnabled = false;
    public static boolean firstRun = false;
    public static boolean[] slotUnlocked = null;
    public static boolean[] slotCleared = null;
    public static int coins = 0;
    public static int lives = 0;
    public static int[][] bestTimes = (int[][])null;
    public static boolean[][] achievements = (boolean[][])null;
    public static boolean[] bonusUnlocked = null;

    public static int[] recordValues = null;
    
    public static int savedStage = 0;
    public static int savedLevel = 0;
    public static int savedRound = 0;
    public static int savedPoints = 0;
    public static boolean[][] stageStars = (boolean[][])null;
    public static boolean[][] stageBonus = (boolean[][])null;
    public static boolean[][] stageItems = (boolean[][])null;
    
    public static StringBuffer logBuffer = null;
    
    public static final void loadStoredData()
    {
    	System.out.println("try to get rms infor import ");
    	
        slotUnlocked = new boolean[4];
        slotCleared = new boolean[4];
        bestTimes = new int[3][3];
        achievements = new boolean[3][12];
        bonusUnlocked = new boolean[10];
        recordValues = new int[12];
        stageStars = new boolean[3][4];
        stageBonus = new boolean[3][4];
        stageItems = new boolean[3][12];
        
        int index;
        
        if (RmsStore.recordStoreExists("rmsPlayer"))
        {
			final int[] data = RmsStore.readInts("rmsPlayer");
			
			index = 0;
			musicEnabled = (data[index++] == 1);
			soundEnabled = (data[index++] == 1);
			firstRun = (data[index++] == 1);
			
			for (int i=0; i<4; i++)
			{
				slotUnlocked[i] = (data[index++] == 1);
				slotCleared[i] = (data[index++] == 1);
			}
			
			coins = data[index++];
			lives = data[index++];
			
			for (int i=0; i<3; i++)
				for (int j=0; j<3; j++) bestTimes[i][j] = data[index++];
			
			for (int i=0; i<3; i++)
				for (int j=0; j<12; j++) achievements[i][j] = (data[index++] == 1);

			for (int i=0; i<10; i++) bonusUnlocked[i] = (data[index++] == 1);
        }
        else RmsStore.resetPlayerData();
        
        if (RmsStore.recordStoreExists("rmsRecord"))
        {
			final int[] data = RmsStore.readInts("rmsRecord");
			
			index = 0;
			
			for (int i=0; i<12; i++) recordValues[i] = data[index++];
        }
        else RmsStore.resetRecordData();
        
        if (RmsStore.recordStoreExists("rmsProgress"))
        {
			final int[] data = RmsStore.readInts("rmsProgress");

			index = 0;
			savedStage = data[index++];
			savedLevel = data[index++];
			savedRound = data[index++];
			savedPoints = data[index++];

			stageStars = new boolean[3][4];
			stageBonus = new boolean[3][4];
			stageItems = new boolean[3][12];

			for (int i=0; i<3; i++) {
				for (int j=0; j<4; j++) stageStars[i][j] = (data[index++] == 1);
				for (int j=0; j<4; j++) stageBonus[i][j] = (data[index++] == 1);
				for (int j=0; j<12; j++) stageItems[i][j] = (data[index++] == 1);
			}
        }
        else RmsStore.resetProgressData();
        
        RmsStore.logBuffer = new StringBuffer();
    }
    
    public static final void resetPlayerData()
    {
    	RmsStore.musicEnabled = false;
    	RmsStore.soundEnabled = false;
    	RmsStore.firstRun = true;
    	
    	for (int i=0; i<4; i++)
    	{
    		RmsStore.slotUnlocked[i] = false;
    		RmsStore.slotCleared[i] = false;
    	}
    	
    	RmsStore.coins = 0;
    	RmsStore.lives = 0;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<3; j++) RmsStore.bestTimes[i][j] = 0;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<12; j++) RmsStore.achievements[i][j] = false;
    	
    	for (int i=0; i<10; i++) RmsStore.bonusUnlocked[i] = false;
    }
    
    public static final void resetRecordData()
    {
    	for (int i=0; i<12; i++) RmsStore.recordValues[i] = 0;
    }
    
    public static final void resetProgressData()
    {
    	RmsStore.savedStage = -1;
    	RmsStore.savedLevel = 0;
    	RmsStore.savedRound = 0;
    	RmsStore.savedPoints = 0;
    	
    	for (int i=0; i<3; i++) {
    		for (int j=0; j<4; j++) RmsStore.stageStars[i][j] = false;
    		for (int j=0; j<4; j++) RmsStore.stageBonus[i][j] = false;
    		for (int j=0; j<12; j++) RmsStore.stageItems[i][j] = false;
    	}
    }
    
    public static final void savePlayerData()
    {
    	final int[] data = new int[68];
    	int index = 0;

    	data[index++] = (RmsStore.musicEnabled ? 1 : 0);
    	data[index++] = (RmsStore.soundEnabled ? 1 : 0);
    	data[index++] = (RmsStore.firstRun ? 1 : 0);
    	
    	for (int i=0; i<4; i++) {
    		data[index++] = (RmsStore.slotUnlocked[i] ? 1 : 0);
    		data[index++] = (RmsStore.slotCleared[i] ? 1 : 0);
    	}
    	
    	data[index++] = RmsStore.coins;
    	data[index++] = RmsStore.lives;
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<3; j++) data[index++] = RmsStore.bestTimes[i][j];
    	
    	for (int i=0; i<3; i++)
    		for (int j=0; j<12; j++) data[index++] = (RmsStore.achievements[i][j] ? 1 : 0);
    	
    	for (int i=0; i<10; i++) data[index++] = (RmsStore.bonusUnlocked[i] ? 1 : 0);
    	
    	RmsStore.writeInts("rmsPlayer", data);
    }
    
    public static final void saveRecordData()
    {
    	final int[] data = new int[12];
        int index = 0;
    	
    	for (int i=0; i<12; i++) data[index++] = RmsStore.recordValues[i];

        RmsStore.writeInts("rmsRecord", data);
    }
    
    public static final void saveProgressData()
    {
    	final int[] data = new int[64];
    	int index = 0;

    	data[index++] = RmsStore.savedStage;
    	data[index++] = RmsStore.savedLevel;
    	data[index++] = RmsStore.savedRound;
    	data[index++] = RmsStore.savedPoints;

    	for (int i=0; i<3; i++) {
    		for (int j=0; j<4; j++) data[index++] = (RmsStore.stageStars[i][j] ? 1 : 0);
    		for (int j=0; j<4; j++) data[index++] = (RmsStore.stageBonus[i][j] ? 1 : 0);
    		for (int j=0; j<12; j++) data[index++] = (RmsStore.stageItems[i][j] ? 1 : 0);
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

        if (size == 0) return false;
        return true;
    }
}

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved progress: the open difficulties, best and last score of every level, in one record of the
 * device's record store.
 */
public final class LoadScreen {
    private static final String STORE = "progress";

    /** Reads the saved progress; without one, Assets keeps the fresh progress. */
    public final void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            // Record ids start at 1; save keeps its only record there.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // Closed before parsing, since the bytes are already in memory.
            store.closeRecordStore();
            // A short or missing record throws and stops here. Levels read so far keep the saved
            // values, the rest keep what Assets held.
            for (int i = 0; i < Assets.levelStars.length; i++) {
                Assets.levelStars[i] = in.readInt();
                Assets.bestScores[i] = in.readInt();
                Assets.lastScores[i] = in.readInt();
            }
        } catch (Exception e) {
        }
    }

    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < Assets.levelStars.length; i++) {
                out.writeInt(Assets.levelStars[i]);
                out.writeInt(Assets.bestScores[i]);
                out.writeInt(Assets.lastScores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first save adds record 1; later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Forgets the saved progress and starts afresh. */
    public final void close() {
        try {
            RecordStore.deleteRecordStore(STORE);
        } catch (Exception e) {
        }
        // Memory goes back to fresh progress even when there was no store to delete.
        Assets.reset();
    }
}

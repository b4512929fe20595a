/*
 * Checks that a 16-character mute string, with M marking muted tracks, becomes a boolean grid and
 * converts back unchanged.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EMFPatternChangeEventTest {
    @Test
    public void muteStringKeepsAllSixteenTracks() {
        String mutes = "MPPPPPPPPPPPPPPM";
        boolean[] grid = EMFPatternChangeEvent.toMuteArray(mutes);
        assertTrue(grid[0]);
        assertTrue(grid[15]);
        assertEquals(mutes, EMFPatternChangeEvent.toMuteString(grid));
    }
}

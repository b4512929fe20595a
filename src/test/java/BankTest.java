/*
 * Tests P2KDevice's request-and-reply exchange by feeding hand-built SysEx replies into a
 * FeedInterpreter that the device also listens on. A request runs on a worker thread while the
 * test thread feeds the reply, because the request call blocks until a matching reply comes or its
 * deadline passes. The tests cover name and parameter replies and the listener reports that
 * parameter messages drive. They also cover a multimode setup reply, the bank browser's name
 * loader, and the name queue's lookups and ordering.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class BankTest {

	/** A name reply, laid out as its request: the program before the ROM page. */
	static int[] nameReply(int type, int rom, int item, String name) {
		// 11 lead bytes, 16 name characters and the closing 0xF7 fill exactly 28 slots.
		int[] m = new int[28];
		int i = 0;
		// Numbers wider than 7 bits go out low 7 bits first: item 261 becomes 5, then 2.
		for (int b : new int[] { 0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x0B, type, item & 0x7F, item >> 7, rom & 0x7F, rom >> 7 })
			m[i++] = b;
		// Names shorter than 16 characters are padded with spaces; characters past 16 are dropped.
		for (int k = 0; k < 16; k++)
			m[i++] = k < name.length() ? name.charAt(k) : ' ';
		m[i] = 0xF7;
		return m;
	}

	static P2KDevice device(FeedInterpreter interp) throws Exception {
		P2KDevice p2k = new P2KDevice(interp, new MidiOut(), 0x7F);
		p2k.open(-1, -1);
		return p2k;
	}

	/** Runs the request, then hands the reply to the interpreter until the request returns. */
	static <T> T answer(FeedInterpreter interp, Callable<T> request, int[] reply) throws Exception {
		// A single worker runs the request so that the calling thread stays free to feed replies.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try {
			Future<T> result = pool.submit(request);
			// Each 20 ms wait that times out feeds the reply again. The first copy therefore lands
			// after the request has had time to go out, and a request not yet waiting on that
			// first feed gets another copy.
			while (true) {
				try {
					return result.get(20, java.util.concurrent.TimeUnit.MILLISECONDS);
				} catch (java.util.concurrent.TimeoutException waiting) {
					interp.feed(reply);
				}
			}
		} finally {
			// shutdownNow in finally stops the worker even when get throws, so a failed request
			// does not leave the thread behind.
			pool.shutdownNow();
		}
	}

	@Test
	public void nameReplyEndsTheMatchingRequestOnly() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		final P2KDevice p2k = device(interp);
		String name = answer(interp, new Callable<String>() {
			public String call() {
				return p2k.getName(7, 0, 261);
			}
		}, nameReply(7, 0, 261, "Groove"));
		assertEquals("Groove", name);

		// a reply for another item leaves the request waiting until its deadline
		interp.feed(nameReply(7, 0, 5, "Other"));
		// The clock starts before the request is submitted, so the check below measures the whole
		// wait.
		long start = System.currentTimeMillis();
		ExecutorService pool = Executors.newSingleThreadExecutor();
		Future<String> late = pool.submit(new Callable<String>() {
			public String call() {
				return p2k.getName(8, 0, 3);
			}
		});
		// The pause lets the request start waiting before the reply for the wrong item is fed.
		Thread.sleep(50);
		interp.feed(nameReply(8, 0, 4, "Wrong"));
		assertEquals("<not received>", late.get());
		// A wait of at least 4900 ms shows that the wrong-item reply did not end the request; it
		// returned only at its deadline, with the placeholder text.
		assertTrue(System.currentTimeMillis() - start >= 4900);
		pool.shutdown();
	}

	@Test
	public void parameterReplyGivesTheSignedValue() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		final P2KDevice p2k = device(interp);
		// The reply's value bytes 0x7E and 0x7F make 0x3FFE, which is 16382 and reads back as
		// 16382 - 16384 = -2.
		int value = answer(interp, new Callable<Integer>() {
			public Integer call() {
				return p2k.getBasicChannel();
			}
		}, new int[] { 0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x01, 0x02, 139 & 0x7F, 139 >> 7, 0x7E, 0x7F, 0xF7 });
		assertEquals(-2, value);
		// Nothing is fed for parameter 130, so getParm gives -1 once its wait ends.
		assertEquals("no reply", -1, p2k.getParm(130));
	}

	static int[] parmReply(int parm, int value) {
		// The high 7 bits are masked as well, so a negative value wraps into two 7-bit bytes.
		return new int[] { 0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x01, 0x02, parm & 0x7F, parm >> 7, value & 0x7F, (value >> 7) & 0x7F, 0xF7 };
	}

	@Test
	public void channelReportsFollowTheDevicesEditChannel() throws Exception {
		FeedInterpreter interp = new FeedInterpreter();
		P2KDevice p2k = device(interp);
		final List<String> heard = new ArrayList<String>();
		p2k.addListener(new P2KDeviceListener() {
			public void setBasicChannel(int channel) {}
			public void setChannelPreset(int channel, int program) { heard.add("preset " + channel + " " + program); }
			public void setEditChannel(int channel) { heard.add("edit " + channel); }
			public void setChannelEnable(int channel, boolean enabled) { heard.add("enable " + channel + " " + enabled); }
		});
		// Order matters here: parameter 129 sets the edit channel to 5, and the preset and enable
		// reports for 130 and 135 then carry that channel.
		interp.feed(parmReply(129, 5));
		interp.feed(parmReply(130, 9));
		interp.feed(parmReply(135, 0));
		assertEquals(List.of("edit 5", "preset 5 9", "enable 5 false"), heard);
		// addName runs with no assertion; the test needs only that it returns normally.
		p2k.addName(7, 0, 1, "Groove");
	}

	@Test
	public void multiSetupChannelsKeepALeftPan() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		final P2KDevice p2k = device(interp);
		List<Integer> m = new ArrayList<Integer>(List.of(0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x1C));
		// block sizes: general, master MIDI, effects, arp, multimode; one channel of nine
		for (int count : new int[] { 20, 22, 16, 21, 3, 1, 9 })
			m.addAll(List.of(count, 0));
		for (int k = 0; k < 16; k++)
			m.add((int) 'M');
		// The 82 zero pairs fill the general, master MIDI, effects, arp and multimode blocks
		// counted above: 20 + 22 + 16 + 21 + 3.
		for (int k = 0; k < 20 + 22 + 16 + 21 + 3; k++)
			m.addAll(List.of(0, 0));
		// preset, volume, pan -1, mix, arp 16383, enable, bank map, program change, ROM
		for (int v : new int[] { 0, 0, 0x3FFF, 0, 0x3FFF, 0, 0, 0, 0 })
			m.addAll(List.of(v & 0x7F, v >> 7));
		m.add(0xF7);
		final int[] reply = new int[m.size()];
		for (int k = 0; k < reply.length; k++)
			reply[k] = m.get(k);
		P2KMultiSetup setup = answer(interp, new Callable<P2KMultiSetup>() {
			public P2KMultiSetup call() {
				return p2k.getMultiSetup(0);
			}
		}, reply);
		// 0x3FFF read as a pan is -1 (16383 - 16384), while the same bits read as arp stay 16383.
		assertEquals(-1, setup.channelInfo[0].pan);
		assertEquals("arp is unsigned, as in the multimode map", 0x3FFF, setup.channelInfo[0].arp);
	}

	@Test
	public void bankBrowserNameRequestsReachTheirClient() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		P2KDevice p2k = device(interp);
		final StringBuffer got = new StringBuffer();
		// The listener runs on the name loader's thread, so both it and the polling loop lock the
		// shared buffer.
		p2k.nameLoader.addListener(new NameClient() {
			public void nameLoadItemReceived(int type, int romID, int item, String name) {
				synchronized (got) {
					got.append(type + " " + romID + " " + item + " " + name);
				}
			}
			public void nameLoadError(String message, int errorID, int type, int romID, int item) {}
			public void nameLoadExit() {}
		});
		p2k.nameLoader.addItems(new NameItem[] { new NameItem(8, 0, 130) });
		// Feeds the reply every 20 ms, up to 100 times, until the listener has recorded something.
		for (int i = 0; i < 100; i++) {
			synchronized (got) {
				if (got.length() > 0)
					break;
			}
			interp.feed(nameReply(8, 0, 130, "Song Two"));
			Thread.sleep(20);
		}
		assertEquals("8 0 130 Song Two", got.toString());
	}

	@Test
	public void nameQueueKnowsItemsByValueAndPutsUrgentOnesFirst() {
		NameItemList list = new NameItemList(4);
		NameItem a = new NameItem(7, 0, 1);
		list.add(a);
		// contains compares items by type, ROM and item number, not by identity.
		assertTrue(list.contains(new NameItem(7, 0, 1)));
		assertFalse(list.contains(new NameItem(8, 0, 1)));
		NameItem urgent = new NameItem(7, 0, 2);
		// The true flag puts the item at the head of the list, ahead of the one added earlier.
		list.add(urgent, true);
		assertSame(urgent, list.getItem(0));
		// Removing an equal but separate item removes nothing, so both entries stay and the size
		// is still 2.
		list.remove(new NameItem(7, 0, 2));
		assertEquals("removal is of the item itself", 2, list.size());
		list.removeAll();
		assertEquals(0, list.size());
	}
}

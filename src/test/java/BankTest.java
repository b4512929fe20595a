import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class BankTest {

	/** A name reply, laid out as its request: the program before the ROM page. */
	static int[] nameReply(int type, int rom, int item, String name) {
		int[] m = new int[28];
		int i = 0;
		for (int b : new int[] { 0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x0B, type, item & 0x7F, item >> 7, rom & 0x7F, rom >> 7 })
			m[i++] = b;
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
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try {
			Future<T> result = pool.submit(request);
			while (true) {
				try {
					return result.get(20, java.util.concurrent.TimeUnit.MILLISECONDS);
				} catch (java.util.concurrent.TimeoutException waiting) {
					interp.feed(reply);
				}
			}
		} finally {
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
		long start = System.currentTimeMillis();
		ExecutorService pool = Executors.newSingleThreadExecutor();
		Future<String> late = pool.submit(new Callable<String>() {
			public String call() {
				return p2k.getName(8, 0, 3);
			}
		});
		Thread.sleep(50);
		interp.feed(nameReply(8, 0, 4, "Wrong"));
		assertEquals("<not received>", late.get());
		assertTrue(System.currentTimeMillis() - start >= 4900);
		pool.shutdown();
	}

	@Test
	public void parameterReplyGivesTheSignedValue() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		final P2KDevice p2k = device(interp);
		int value = answer(interp, new Callable<Integer>() {
			public Integer call() {
				return p2k.getBasicChannel();
			}
		}, new int[] { 0xF0, 0x18, 0x0F, 0x7F, 0x55, 0x01, 0x02, 139 & 0x7F, 139 >> 7, 0x7E, 0x7F, 0xF7 });
		assertEquals(-2, value);
		assertEquals("no reply", -1, p2k.getParm(130));
	}

	@Test
	public void bankBrowserNameRequestsReachTheirClient() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		P2KDevice p2k = device(interp);
		final StringBuffer got = new StringBuffer();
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
		assertTrue(list.contains(new NameItem(7, 0, 1)));
		assertFalse(list.contains(new NameItem(8, 0, 1)));
		NameItem urgent = new NameItem(7, 0, 2);
		list.add(urgent, true);
		assertSame(urgent, list.getItem(0));
		list.remove(new NameItem(7, 0, 2));
		assertEquals("removal is of the item itself", 2, list.size());
		list.removeAll();
		assertEquals(0, list.size());
	}
}

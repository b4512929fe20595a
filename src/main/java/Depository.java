/**
 * A single-slot mailbox for handing one object between threads. Put blocks while the slot is full,
 * Get blocks while it is empty, and each side calls notifyAll after changing the flag so that
 * waiters on the other side check again. Get(timeout) waits only once and returns null if nothing
 * arrived. empty and putIfEmpty do their check and their action under the same lock.
 */
public class Depository
{

	private boolean cAvailableFlag;

	private Object cContents;

	private boolean DEBUG = false;

	public synchronized Object Get()
		throws InterruptedException
	{
		// Waits until a Put has filled the slot, so a consumer woken after another took the item
		// waits again.
		while (!cAvailableFlag)
		{
			cContents = null;
			try
			{
				if (DEBUG)
					System.out.println("waiting on depository");
				wait();
			}
			catch (InterruptedException e)
			{
				System.err.println("depository unlocked");
				e.printStackTrace();
				throw e;
			}
		}
		if (DEBUG)
			System.out.println("depository item inserted. notifying clients");
		// Waiting putters are woken here, but they cannot go on until this method returns and
		// releases the lock, and by then the flag is clear.
		notifyAll();
		cAvailableFlag = false;
		return cContents;
	}

	public synchronized Object Get(long timeout)
		throws InterruptedException
	{
		// Waits at most once. On timeout, cContents is still null, so null is returned.
		if (!cAvailableFlag)
		{
			cContents = null;
			try
			{
				wait(timeout);
			}
			catch (InterruptedException e)
			{
				if (DEBUG)
					System.out.println("Depository.Get interrupted");
				throw e;
			}
		}
		notifyAll();
		cAvailableFlag = false;
		return cContents;
	}

	public Object Peek()
	{
		if (isFull())
			return cContents;
		else
			return null;
	}

	public synchronized void empty()
	{
		if (isFull())
		{
			try
			{
				// The lock is held and the slot is full, so Get returns at once instead of
				// blocking.
				Get();
			}
			catch (InterruptedException e)
			{
				throw new Error("Impossible: InterruptedException in Depository:empty");
			}
			if (DEBUG)
				System.out.println("depository item discarded.");
		}
	}

	public synchronized void Put(Object c)
		throws InterruptedException
	{
		while (cAvailableFlag)
		{
			try
			{
				if (DEBUG)
					System.out.println("object in repository. waiting to put in another at " + System.currentTimeMillis());
				wait();
			}
			catch (InterruptedException e)
			{
				throw e;
			}
		}
		if (DEBUG)
			System.out.println("object Put in repository at " + System.currentTimeMillis());
		cContents = c;
		cAvailableFlag = true;
		notifyAll();
		if (DEBUG)
			System.out.println("clients have been notified.");
	}

	public synchronized boolean putIfEmpty(Object c)
	{
		// The result says whether the slot was empty. Put cannot block, because the check and the
		// Put share the lock.
		boolean isEmpty = isEmpty();

		if (isEmpty())
		{
			try
			{
				Put(c);
			}
			catch (InterruptedException e)
			{
				throw new Error("Impossible: InterruptedException in PutIfEmpty!");
			}
		}
		return isEmpty;
	}

	public boolean isFull()
	{
		return cAvailableFlag;
	}

	public boolean isEmpty()
	{
		return !cAvailableFlag;
	}

} // class Depository

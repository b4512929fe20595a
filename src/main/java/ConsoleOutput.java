/*
 * An output stream that collects written characters in a StringBuffer and moves them into an AWT
 * text area on a background daemon thread, and can also send the text to a log file. Writers
 * append while holding this object's lock and then call notifyAll. The flusher thread in run waits
 * on that same lock, then calls flush, which appends the buffer to the text area, empties it and
 * writes the same text to the log. In line-buffered mode, single-byte writes wake the flusher only
 * at a newline or carriage return. close flushes, closes the log and stops the thread.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

class ConsoleOutput extends OutputStream implements Runnable
{

	/**
	 * Text written but not yet shown; read and cleared only under this object's lock.
	 */
	StringBuffer buffer = new StringBuffer(2048);
	private TextArea	text;
	private Thread thread;
	private String name;
	private TextFileWriter logFile = null;
	private boolean lineBuffered = false;
	private volatile boolean runFlag;

	public final static boolean EDITABLE = true;
	public final static boolean NOT_EDITABLE = false;

	public ConsoleOutput()
	{
		this(null, NOT_EDITABLE);
	}

	public ConsoleOutput(boolean editable)
	{
		this(null, editable);
	}

	public ConsoleOutput(String aName)
	{
		this(aName, NOT_EDITABLE);
	}

	public ConsoleOutput(String aName, boolean editable)
	{
		name = aName;

		text = new TextArea();
		text.setFont(new Font("Monospaced", Font.PLAIN, 10));
		text.setBackground(Color.white);
		text.setEditable(editable);

		// On Windows, single-byte writes wake the flusher only at line ends, and the font grows
		// from 10 to 12 points.
		if(Application.isWindowsPlatform()){
			setLineBuffered(true);
			text.setFont(new Font("Monospaced", Font.PLAIN, 12));
		}

		// start a thread for flushing the queue
		thread = new Thread(this, getClass().getName() + " Flusher");
		// As a daemon, the flusher does not keep the JVM running.
		thread.setDaemon(true);
		runFlag = true;
		thread.start();
	}

	public void setLineBuffered(boolean flag)
	{ lineBuffered = flag; }

	public synchronized void write(int b) throws IOException
	{
		// The int is cast straight to char with no charset decoding, so bytes 128 to 255 become
		// the matching Latin-1 characters.
		buffer.append((char)b);
		if(!lineBuffered || ((b == '\n') || (b == '\r')))
			notifyAll();
			
		if (logFile != null){
			try{
				logFile.write((char)b);
			} catch (IOException e){
				// don't do anything
			}
		}
	}

	public synchronized void write(char[] buf) throws IOException
	{
		buffer.append(buf);
		notifyAll();
			
		if (logFile != null){
			try{
				logFile.write(buf);
			} catch (IOException e){
				// don't do anything
			}
		}
	}

	public synchronized void write(char[] buf, int ofs, int len) throws IOException
	{
		buffer.append(new String(buf, ofs, len));
		notifyAll();
			
		if (logFile != null){
			try{
				logFile.write(buf, ofs, len);
			} catch (IOException e){
				// don't do anything
			}
		}
	}
	
	public synchronized void close() throws IOException
	{
		flush();
		closeLogFile();
		stop();
	}

	public synchronized void flush() throws IOException
	{
		String text2append = buffer.toString();
		text.append(text2append);
		// Emptying the buffer under the lock means the next flush shows only text written after
		// this one.
		buffer.setLength(0);
		// scroll to end
		if(Application.isMacintoshXPlatform())
			text.setCaretPosition(java.lang.Integer.MAX_VALUE);

		// write to the log file
		if (logFile != null){
			logFile.write(text2append);
			try{
				logFile.flush();
			} catch (IOException e){
				// don't do anything
			}
		}
	}
	
	public TextArea getTextArea()
	{ return text; }
	
	public void setEditable(boolean editable)
	{ text.setEditable(editable); }

	public boolean isEditable()
	{ return text.isEditable(); }
	
	public synchronized void clearSelection()
	{
		int selectionStart = text.getSelectionStart();
		int selectionEnd = text.getSelectionEnd();

		// An empty replacement deletes the selected range; when start and end are equal, nothing
		// changes.
		text.replaceRange("", selectionStart, selectionEnd);
	}
	
	synchronized public void clear()
	{ text.setText(""); }

	public synchronized int getSelectionLength()
	{ return text.getSelectionEnd() - text.getSelectionStart(); }

	public synchronized int getContentLength()
	{
		String txt = text.getText();
		return (txt != null) ? txt.length() : 0;
	}

	public synchronized void selectAll()
	{ text.selectAll(); }
	
	public synchronized void save(File file)
	{
		save(file.getPath());
	}
	
	public synchronized void save(String filename)
	{

		try{
			FileWriter writer = null;
			
			if(Application.isWindowsPlatform())
				writer = new FileWriter(filename);
			else
				writer = new TextFileWriter(filename);

			writer.write(text.getText());
			writer.close();
			// Runs after the writer is closed, so the file already holds its full contents.
			MacFileUtils.setFileTypeAndCreator(new File(filename), "TEXT", "ttxt");

			
		}catch(IOException e){
			System.out.println("error saving console text contents: " + e.getMessage());
		}
	}
	
	public synchronized void copySelectionToClipboard()
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		String selection = text.getSelectedText();
		StringSelection ss = new StringSelection(selection);

		cb.setContents(ss, ss);
	}
	
	synchronized public void cutSelectionToClipboard()
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// copy contents
		String selection = text.getSelectedText();
		StringSelection ss = new StringSelection(selection);

		cb.setContents(ss, ss);

		// remove from text
		clearSelection();

	}

	public void openLogFile(String path) throws IOException
	{
		// Any log already open is closed before the new one replaces it.
		if(logFile != null){
			closeLogFile();
		}

		logFile = new TextFileWriter(path);
	}

	public synchronized void closeLogFile()
	{
		if(logFile == null) return;

		try{
			logFile.close();
		}catch(IOException e){
			System.err.println("exception caught: " + e);
		}
		
		logFile = null;
	}

	public synchronized void run()
	{
		while(runFlag){
			try{
				// wait releases the lock so writers can append; each wake-up causes one flush, and
				// an interrupt from stop ends the wait so the loop then sees runFlag false.
				wait();
				flush();
			} catch (java.lang.InterruptedException e){
			} catch (IOException e){
				System.err.println(e);
			}
		}
	}

	public void stop()
	{
		// Clearing the flag and then interrupting lets a flusher blocked in wait leave its loop;
		// join waits at most one millisecond for that.
		runFlag = false;
		thread.interrupt();

		try{
			thread.join(1);
		} catch (java.lang.InterruptedException e){
			System.err.println(e);
		}
	}

	public void setPreferredSize(Dimension size)
	{
		// Sizes the text area itself, since the stream has no size of its own.
		text.setSize(size);
	}

}

/** Scans the console's input. */
public class InputScanner {
}

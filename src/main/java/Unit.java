/** A named value. */
public class Unit {
	String name;
	double value;

	public Unit(String name, double value) {
		this.name = name;
		this.value = value;
	}
}

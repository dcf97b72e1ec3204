/*
 * Adds a name and description to an IntPair; both are stored unchecked, so either can be null, and
 * neither can change after construction.
 */
package app.ui;

public class TitledPair extends IntPair {

    private final String name;
    private final String description;

    public TitledPair(int firstNumber, int secondNumber, String name, String description) {
        super(firstNumber, secondNumber);

        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

package app.payment;

public class Dimensions {

    /**
     * Die Breite.
     */
    private final int width;
    /**
     * Die Höhe.
     */
    private final int height;

    /**
     * Erstellt eine neue Instanz.
     */
    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Liefert die Höhe.
     */
    public int getHeight() {
        int heightValue = height;
        return heightValue;
    }
}

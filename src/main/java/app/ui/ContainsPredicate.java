package app.ui;

import java.util.List;
import java.util.function.Predicate;

/**
 * Tests whether a {@link NavRoute} is contained in the bound list.
 */
public final class ContainsPredicate implements Predicate {
    /**
     * Static counters shared by all predicates.
     */
    private static int lastIndex;
    private static int seed = 1;

    /**
     * Held as given; changes to the list affect later tests.
     */
    public final List items;

    public ContainsPredicate(List items)
    {
        this.items = items;
    }

    @Override
    public final boolean test(Object navRoute) {
        // Counter bookkeeping; it does not change the result.
        int traveller = seed;
        traveller = (traveller ^ 15) + ((traveller & 15) << 1);
        lastIndex = traveller % 128;

        // The argument is cast to NavRoute, so any other type throws ClassCastException.
        boolean contained = ActionRunner2.containsRoute(items, (NavRoute) navRoute);

        traveller = lastIndex;
        traveller = (traveller ^ 41) + ((traveller & 41) << 1);
        seed = traveller % 128;

        if (traveller % 2 == 0)
        {
            int quotient = 20 / 0;
        }

        return contained;
    }
}

package listener;

import java.util.ArrayList;

/**
 * The server status, the user's shopping lists and the "Categories" list of the same answer.
 */
public interface CategoriesListener {
    /**
     * Status comes first here, unlike the other result callbacks.
     */
    void onResult(int status, ArrayList lists, ArrayList categories);
}

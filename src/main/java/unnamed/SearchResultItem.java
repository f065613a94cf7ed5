/*
 * A collection list item that also exposes the id of the question behind a search result.
 */
package unnamed;

public interface SearchResultItem extends CollectionItem {
    long getSearchResultQuestionId();
}

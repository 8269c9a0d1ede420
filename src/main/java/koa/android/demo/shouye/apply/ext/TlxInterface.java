/*
 * Callback contract for running a user query by text and for deleting a tag.
 */
package koa.android.demo.shouye.apply.ext;

public interface TlxInterface {


    public abstract void executeQueryUser(String query);

    public abstract void executeDelTag(String tag);

}

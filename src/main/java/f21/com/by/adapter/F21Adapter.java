/*
 * Declares an empty public class with no fields or methods.
 */
package f21.com.by.adapter;

public class F21Adapter {

}

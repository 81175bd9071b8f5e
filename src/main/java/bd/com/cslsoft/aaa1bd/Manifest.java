/*
 * Declares the C2D_MESSAGE permission name as a constant other code can reference.
 */
package bd.com.cslsoft.aaa1bd;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "bd.com.cslsoft.aaa1bd.permission.C2D_MESSAGE";
  }
}

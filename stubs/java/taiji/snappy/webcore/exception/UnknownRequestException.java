// Stand-in for the host: a request that the action does not handle; the host answers 400.
package taiji.snappy.webcore.exception;

public class UnknownRequestException extends Exception {
}

/*
 * A generic one-method contract converting IN to OUT, with a nested checked exception for
 * reporting failure.
 */
package com.quarelor.sdk.repositories.transformer;

public interface Transformer<IN, OUT> {

  OUT transform(IN in) throws TransformException;

  class TransformException extends Exception {

    public TransformException() {
      super();
    }

    public TransformException(String message) {
      super(message);
    }

    public TransformException(Throwable cause) {
      super(cause);
    }
  }
}

// Stand-in for the MSA (MIIT mobile security alliance) id SDK (com.bun.supplier.IdSupplier): the ids it found.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

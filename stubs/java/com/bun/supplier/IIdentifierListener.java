// Stand-in for the MSA (MIIT mobile security alliance) id SDK (com.bun.supplier.IIdentifierListener): the ids callback.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}

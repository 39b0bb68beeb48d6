/*
 * Holds a group of disposables that are disposed together, stored as a LinkedSet hash set in mode
 * 0 and as a LinkedList in any other mode. The container is created on the first add and is
 * guarded by this object's lock. The volatile disposed flag is checked once without the lock and
 * again inside it. Once dispose() has run, add() disposes each new item at once and returns false,
 * and remove() returns false.
 */
package app.rx.disposable;

import disposables.Disposables;
import exceptions.CompositeException;
import helpers.ExceptionHelper;
import helpers.LinkedSet;
import logging.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class AtomicDisposableSet implements Disposable, Disposables{
    public final int mode;
    /**
     * Null until the first successful add and null again after dispose; its type depends on mode.
     */
    public Object disposables;
    public volatile boolean disposed;

    public AtomicDisposableSet(final int mode){
        super();
        this.mode = mode;
    }

    public final boolean add(final Disposable disposable){
        switch(this.mode){
            case 0:
                if(!this.disposed){
                    synchronized(this){
                        if(!this.disposed){
                            LinkedSet set;
                            if((set = (LinkedSet)this.disposables) == null){
                                set = new LinkedSet();
                                this.disposables = set;
                            }

                            set.add(disposable);
                            return true;
                        }
                    }
                }

                // Reached only after disposal: the item is disposed at once instead of being
                // stored, so it cannot outlive the group.
                disposable.dispose();
                break;
            default:
                if(!this.disposed){
                    synchronized(this){
                        if(!this.disposed){
                            List list;
                            if((list = (List)this.disposables) == null){
                                list = new LinkedList();
                                this.disposables = list;
                            }

                            list.add(disposable);
                            return true;
                        }
                    }
                }

                disposable.dispose();
        }

        return false;
    }

    @Override
    public final void dispose(){
        List errors = null;
        switch(this.mode){
            case 0:
                if(!this.disposed){
                    LinkedSet set;
                    synchronized(this){
                        if(this.disposed){
                            return;
                        }

                        // The flag is set and the container detached under the lock, but the items
                        // are disposed after the lock is released, so their dispose code runs
                        // without holding it.
                        this.disposed = true;
                        set = (LinkedSet)this.disposables;
                        this.disposables = null;
                    }

                    if(set != null){
                        // keys is the hash table's backing array, so empty slots are read too; the
                        // instanceof check skips them as well as any non-Disposable entry.
                        for(final Object item : set.keys){
                            if(item instanceof Disposable){
                                try{
                                    ((Disposable)item).dispose();
                                }catch(Throwable e){
                                    // Every item is still disposed when one fails; each error is
                                    // passed to Logger2.throwIfFatal and then collected.
                                    Logger2.throwIfFatal(e);
                                    if(errors == null){
                                        errors = new ArrayList();
                                    }

                                    errors.add(e);
                                }
                            }
                        }

                        if(errors != null){
                            // A single error is rethrown through ExceptionHelper.wrap; two or more
                            // are thrown together as one CompositeException.
                            if(errors.size() == 1){
                                throw ExceptionHelper.wrap((Throwable)errors.get(0));
                            }

                            throw new CompositeException(errors);
                        }
                    }
                }
                break;
            default:
                if(!this.disposed){
                    List list;
                    synchronized(this){
                        if(this.disposed){
                            return;
                        }

                        this.disposed = true;
                        list = (List)this.disposables;
                        this.disposables = null;
                    }

                    if(list != null){
                        for(final Disposable item : (List<Disposable>)list){
                            try{
                                item.dispose();
                            }catch(Throwable e){
                                Logger2.throwIfFatal(e);
                                if(errors == null){
                                    errors = new ArrayList();
                                }

                                errors.add(e);
                            }
                        }

                        if(errors != null){
                            if(errors.size() == 1){
                                throw ExceptionHelper.wrap((Throwable)errors.get(0));
                            }

                            throw new CompositeException(errors);
                        }
                    }
                }
        }
    }

    public final boolean remove(final Disposable disposable){
        switch(this.mode){
            case 0:
                // The argument is null-checked before the disposed flag is read, so a null
                // argument throws even after disposal.
                Objects.requireNonNull(disposable, "disposables is null");
                if(!this.disposed){
                    synchronized(this){
                        if(!this.disposed){
                            LinkedSet set;
                            if((set = (LinkedSet)this.disposables) != null){
                                final Object[] keys = set.keys;
                                final int mask = set.mask;
                                // Linear probing starts at the mixed hash slot; with mask 15 and a
                                // start slot of 15, the next probe is (15 + 1) & 15 = 0, wrapping
                                // to the front. An empty slot ends the search, because an entry
                                // cannot lie beyond the first gap in its probe run.
                                int index = LinkedSet.mix(disposable.hashCode()) & mask;
                                Object current = keys[index];
                                if(current == null){
                                    return false;
                                }

                                // open addressing: probe the following slots until a match or an empty slot
                                if(!current.equals(disposable)){
                                    while(true){
                                        index = index + 1 & mask;
                                        if((current = keys[index]) == null){
                                            return false;
                                        }

                                        if(current.equals(disposable)){
                                            break;
                                        }
                                    }
                                }

                                // removeEntry gets the slot index along with the array and mask,
                                // so the entries after it in the same probe run can stay
                                // reachable.
                                set.removeEntry(index, keys, mask);
                                return true;
                            }
                        }
                    }
                }
                break;
            default:
                Objects.requireNonNull(disposable, "Disposable item is null");
                if(!this.disposed){
                    synchronized(this){
                        if(!this.disposed){
                            List list;
                            // LinkedList.remove drops only the first element equal to the
                            // argument, so a disposable added twice stays once.
                            if((list = (List)this.disposables) != null && list.remove(disposable)){
                                return true;
                            }
                        }
                    }
                }
        }

        return false;
    }

    /**
     * Disposes the item only when it was found and removed here, so an item that was never added,
     * or was already removed, is not disposed.
     */
    public final boolean removeAndDispose(final Disposable disposable){
        switch(this.mode){
            case 0:
                if(this.remove(disposable)){
                    disposable.dispose();
                    return true;
                }
                break;
            default:
                if(this.remove(disposable)){
                    disposable.dispose();
                    return true;
                }
        }

        return false;
    }
}

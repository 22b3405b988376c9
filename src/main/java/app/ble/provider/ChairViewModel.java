package app.ble.provider;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chair.viewmodel.ChairDataRepository;
import app.state.PairingState;
import app.state.ProgramType;

/**
 * Screen-facing view of the chair: each getter hands out one LiveData of the repository.
 */
public class ChairViewModel extends ViewModel {
    private final ChairDataRepository repository;

    public ChairViewModel(ChairDataRepository repository) {
        this.repository = repository;
    }

    /** Paired or unpaired; the screens leave for Explore on unpaired. */
    public LiveData<PairingState> getConnectionState() {
        return repository.getPairingState();
    }

    /** Status byte 9, bit 7: the chair is moving. */
    public LiveData<Boolean> getChairMoving() {
        return repository.getBusy();
    }

    /** The program shown on the chair's own display (the 4-byte reply), as a bit string. */
    public LiveData<String> getProgramUiLoadStatus() {
        return repository.getProgramUiLoadStatus();
    }

    public LiveData<ProgramType> getProgramType() {
        return repository.getChairMode();
    }

    public MutableLiveData<ProgramType> getProgramState() {
        return repository.getChairMode();
    }

    /** Status byte 7, bit 1: the rollers are going back to storage. */
    public LiveData<Boolean> getStorageState() {
        return repository.getDuringStorage();
    }

    public ChairDataRepository getChairState() {
        return repository;
    }

    public boolean isProgramRunning() {
        ProgramType type = repository.getChairMode().getValue();
        return type != null && type != ProgramType.STOPPED;
    }

    /** ChairStatusHandler marks the manual program "manual" and every other one "signature". */
    public boolean isCustomProgram() {
        return "manual".equals(repository.getProgramKind().getValue());
    }
}

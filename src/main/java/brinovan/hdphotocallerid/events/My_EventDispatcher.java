package brinovan.hdphotocallerid.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class My_EventDispatcher implements Event1Disopatcher {

    public ArrayList<Listner> listners = new ArrayList<Listner>();


    @Override
    public Listner addEventListner(String _type, EventHandler_yo _handler) {

        Listner listner = new Listner(_type,_handler);
        removeEventListner(_type);
        listners.add(listner);
        return listner;
    }

    @Override
    public void dispatchEvent(Event1 _event) {

        // Handlers run on the caller's thread in registration order. The loop runs over a copy, so
        // a handler may add or remove listeners; those take effect from the next dispatch.
        for (Listner listner : new ArrayList<Listner>(listners))
        {
            // TextUtils.equals treats two nulls as equal, so a listener with a null type receives
            // events with a null type.
            if (TextUtils.equals(listner.getType(), _event.getStrType()))
                listner.getHandler().callback(_event);

        }
    }

    @Override
    public boolean hasEventListener(String _type) {
        for (Listner listner : listners) {
            if (TextUtils.equals(listner.getType(), _type))
                return true;
        }
        return false;
    }

    @Override
    public void removeAllListners() {
        listners.clear();
    }

    @Override
    public void removeEventListner(String _type) {
        for (int i = listners.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(listners.get(i).getType(), _type))
                listners.remove(i);
        }
    }

    // removing event listners by pre defined list of event listners
    @Override
    public void removeEventListner(List<Listner> listnerList){
        // Each entry is removed by identity. Entries that were never registered are ignored.
        for(int i = 0;i < listnerList.size();i++){
            try{
                listners.remove(listnerList.get(i));
            }
            catch(Exception e){

            }
        }
    }

    @Override
    public void removeEventListner(Listner listner){
        try{
            listners.remove(listner);
        }
        catch(Exception e){

        }
    }
}

/*
 * Collects named text parts and stream parts in two maps and turns them into a MultipartHttpEntity
 * when build is called. Text parts go into the entity first, then stream parts, each in its map's
 * iteration order, which need not match the order they were added. Adding a part under a name
 * already used replaces the earlier part. The given streams are handed to the entity and are not
 * closed here.
 */
package app.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartBuilder {

	protected ConcurrentHashMap<String, String> textParts;
	/**
	 * Both maps are keyed by field name. ConcurrentHashMap rejects null keys and values, so the
	 * add methods drop any call with a null name or null content.
	 */
	protected ConcurrentHashMap<String, FilePart> fileParts;
	
	
	public MultipartBuilder(){
		initParts();
	}
	
	public MultipartBuilder(String textPartName, String textPartValue){
		initParts();
		addTextPart(textPartName, textPartValue);
	}
	
	private void initParts(){
		textParts = new ConcurrentHashMap<String, String>();
		fileParts = new ConcurrentHashMap<String, FilePart>();
	}
	
	public void addTextPart(String partName, String partValue){
		if(partName != null && partValue != null){
			textParts.put(partName, partValue);
		}
	}
	
	/**
	 * If the file cannot be opened, the exception is swallowed and no part is added. Otherwise the
	 * part's file name is File.getName().
	 */
	public void addFilePart(String fieldName, File uploadFile){
		try{
			InputStream fstream = new FileInputStream(uploadFile);
			addStreamPart(fieldName, fstream, uploadFile.getName());
		}catch(FileNotFoundException e){
			//ignore this file part
		}
	}
	
	public void addStreamPart(String fieldName, InputStream stream, String fileName){
		addStreamPartWithType(fieldName, stream, fileName, null);
	}
	
	/**
	 * A null contentType makes build use the entity's untyped addStreamPart instead of
	 * addStreamPartWithType.
	 */
	public void addStreamPartWithType(String fieldName, InputStream stream, String fileName, String contentType){
		if(fieldName != null && stream != null){
			fileParts.put(fieldName, new FilePart(stream, fileName, contentType));
		}
	}
	
	
	public HttpEntity build(){
		MultipartHttpEntity entity = new MultipartHttpEntity();
		// With no text parts this is -1, and the loop does not run. Example: 2 text parts and 0
		// files flag only the second text part as last; with any file part, no text part is
		// flagged.
		int lastTextIndex = textParts.entrySet().size() - 1;
		int i = 0;
		// only the very last part of the whole body is flagged as last
		for (Map.Entry<String, String> entry : textParts.entrySet()) {
			boolean lastOne = i == lastTextIndex;
			if(!fileParts.isEmpty()){
				lastOne = false;
			}
			entity.addTextPart(entry.getKey(), 
				entry.getValue(), lastOne);
			i++;
		}
		
		if(!fileParts.isEmpty()){
			i = 0;
			int lastFileIndex = fileParts.entrySet().size() - 1;
			for (Map.Entry<String, FilePart> entry : fileParts.entrySet()) {
				FilePart fp = entry.getValue();
				boolean lastOne = (i == lastFileIndex);
				
				if(fp.stream != null){
					if(fp.contentType != null){
						entity.addStreamPartWithType(entry.getKey(), fp.getFileName(), fp.stream, fp.contentType, lastOne);
					}else{
						entity.addStreamPart(entry.getKey(), fp.getFileName(), fp.stream, lastOne);
					}
				}
				
				i ++;
			}
			
		}
		
		return entity;
	}
	
	
	
	private static class FilePart{
		public String fileName, contentType;
		public InputStream stream;
		
		public FilePart(InputStream stream, String fileName, String contentType){
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
		
		/**
		 * A part added without a file name is sent under the fixed name returned here.
		 */
		public String getFileName(){
			return (fileName != null) ? fileName: "nofilename";
		}
		

	}
}

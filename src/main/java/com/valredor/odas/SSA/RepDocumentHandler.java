/*
 * Turns a repository into one XML schema per object method, written into a relative temp directory
 * that SSAODA later parses. The constructor opens the repository domain, then for each object name
 * asks getMethods for its method names and generateXSD for a schema, writing it to
 * temp/<object>_<method>.xsd. Both helpers query the metadata generator from XMLConnectorFactory
 * and throw an unchecked exception when its error buffer is not empty; that exception passes out
 * of the constructor uncaught. The written files are the constructor's lasting result.
 */
package com.valredor.odas.SSA;

import com.baan.b3.domain.Domain;
import com.baan.b3.domain.IDomain;
import com.baan.ow.xmlconnector.IMetadataGenerator;
import com.baan.ow.xmlconnector.XMLConnectorFactory;
import com.valredor.ODK.ODKException;
import com.valredor.ODK.ODKUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class RepDocumentHandler {
	/**
	 * Repository opened by the constructor; its object names drive which schema files get written.
	 */
	IDomain repDomain = null;
	
	/**
	 * Hidden so that every instance is built from a repository file name.
	 */
	private RepDocumentHandler(){}
	
	public RepDocumentHandler(String fileName) throws ODKException{
		try {
			ODKUtility.getODKUtility().trace(1, 4, "RepDocumentHandler.RepDocumentHandler(" + fileName + ")");
			
			// A name the system class loader can find is opened as a URL resource; any other name
			// is treated as a file system path, with relative names resolved against the working
			// directory.
			URL url = ClassLoader.getSystemResource(fileName);
			if (url == null){ // If not a standalone, open from file system
		        try {
		            repDomain = Domain.open(new File(fileName).getAbsolutePath());
		            // The exception thrown here is caught by the generic handler below and
		            // rewrapped, so its text ends up nested inside a second "is corrupt" message.
		            if (repDomain == null){
		            	throw new ODKException("Repository File " + fileName + " is corrupt");
		            }
		        } catch (FileNotFoundException e) {
		            throw new ODKException("Repository File " + fileName + " not Found");
		        } catch (Exception e) {
		            throw new ODKException("Repository File " + fileName + " is corrupt: " + e.getMessage());
		        }
			}		
			else{ // If standalone, open from url
	            try {
	                repDomain = Domain.open(url);
	            } catch (Exception e) {
	    		    throw new ODKException("Repository File " + fileName + " is corrupt: " + e.getMessage());
	            }					
			}			
			
			// Create a temp folder to hold temporary files
			File tempFolder = new File("temp");
			// mkdir returns false when the directory already exists, so success is judged by
			// isDirectory; an existing temp directory is reused and any files already in it are
			// kept.
			tempFolder.mkdir();
			if (!tempFolder.isDirectory()){
				throw new ODKException("Unable to Create Temp Folder: " + tempFolder.getAbsolutePath());
			}
			// Files registered for deletion at exit are removed in reverse order of registration,
			// so the schema files registered below go first and the directory is empty when its
			// own turn comes.
			tempFolder.deleteOnExit();
			
	        // Each object yields one file per method; an object with no methods writes nothing.
	        String[] boiNames = repDomain.getBoiNames();	        
	        for (int i = 0; i < boiNames.length; i++) {
	            String[] methodNames = getMethods(boiNames[i]);
	            for (int i2 = 0; i2 < methodNames.length; i2++) {
    		        // The file stem joins object and method with an underscore, the same text
    		        // generateXSD uses as the top element name.
    		        File tempFile = new File("temp" + File.separator + boiNames[i] + "_" + methodNames[i2] + ".xsd");
	        	    FileWriter out = new FileWriter(tempFile);
	        	    try {
	        	    	out.write(generateXSD(boiNames[i],methodNames[i2]));
	        	    }
	        	    finally {
	        	    	out.close();
	        	    }
	        		tempFile.deleteOnExit();
	            }
	        }	        
		}
		
		catch (IOException e) {
			throw new ODKException(e.getMessage());
		}
	}
	
    /**
     * Scans the method list response as plain text and returns every value between <MethodName>
     * and </MethodName>; the result is empty when the tag never occurs. Any text in the error
     * buffer aborts the constructor, as in generateXSD.
     */
    private static String[] getMethods(String objectName){
    	IMetadataGenerator mg = XMLConnectorFactory.getMetadataGenerator();
        StringBuffer responseDoc = new StringBuffer();
        StringBuffer mlError = new StringBuffer();
        mg.getMethodList(objectName,responseDoc,mlError);
        if (mlError.length() != 0){
        	throw new RuntimeException("Errors retrieving the method list of object '" + objectName + "': " + mlError.toString());
        }
        Vector methods = new Vector();
        String response = new String(responseDoc);
        // 12 is the length of "<MethodName>", so each value starts right after its opening tag.
        int index = response.indexOf("<MethodName>");
        // For "<MethodName>A</MethodName><MethodName>B</MethodName>" the loop collects A, then B,
        // and stops when no further opening tag is found.
        while (index >= 0){
        	// If a closing tag is missing, indexOf returns -1 and substring throws.
        	String s = response.substring(index+12,response.indexOf("</MethodName>",index+12));
        	methods.add(s);
        	index = response.indexOf("<MethodName>",index + 12);
        }
        String[] mList = new String[methods.size()];
        System.arraycopy(methods.toArray(),0,mList,0,methods.size());
        return mList;
    }
    
    /**
     * Fetches the request and response schemas of one method and splices them into one schema
     * whose top element, named object_method, holds a Request and a Response. The xsd buffer
     * receives the request schema and responseDoc the response schema; errorDoc is only traced.
     */
    private static String generateXSD(String objectName, String methodName){
    	IMetadataGenerator mg = XMLConnectorFactory.getMetadataGenerator();
    	String rawXML =
        	"<Request>" +
        		"<ObjectName>" + objectName + "</ObjectName>" +
        		"<MethodName>" + methodName + "</MethodName>" +
        		"<Format>XMLSchema</Format>" +
        	"</Request>";
        StringBuffer xsd = new StringBuffer();
        StringBuffer responseDoc = new StringBuffer();
        StringBuffer errorDoc = new StringBuffer();
        StringBuffer mlError = new StringBuffer();    
        mg.getMetadata(rawXML,xsd,responseDoc,errorDoc,mlError);
        // Trace the documents returned by getMetadata
        ODKUtility.getODKUtility().trace(1, 4, "-----------------");
        ODKUtility.getODKUtility().trace(1, 4, "requestDocument:");
        ODKUtility.getODKUtility().trace(1, 4, xsd.toString());
        ODKUtility.getODKUtility().trace(1, 4, "-----------------");
        ODKUtility.getODKUtility().trace(1, 4, "responseDocument:");
        ODKUtility.getODKUtility().trace(1, 4, responseDoc.toString());
        ODKUtility.getODKUtility().trace(1, 4, "-----------------");
        ODKUtility.getODKUtility().trace(1, 4, "errorDocument:");
        ODKUtility.getODKUtility().trace(1, 4, errorDoc.toString());
        ODKUtility.getODKUtility().trace(1, 4, "-----------------");
        ODKUtility.getODKUtility().trace(1, 4, "error:");
        ODKUtility.getODKUtility().trace(1, 4, mlError.toString());
        ODKUtility.getODKUtility().trace(1, 4, "-----------------");
        if (mlError.length() != 0){
        	throw new RuntimeException("Errors retrieving metadata for method '" + methodName + "' in object '" + objectName + "': " + mlError.toString());	
        }        
        
        String request = new String(xsd);
        String response = new String(responseDoc);
        
        // 50 is the length of the matched declaration, so the splice swaps it for the same
        // declaration with the object name as default; if the declaration is absent, start is -1
        // and substring throws.
        int start = request.indexOf("<xsd:element name=\"ObjectName\" type=\"xsd:string\"/>");
        String request2 = request.substring(0,start) + 
        	"<xsd:element name=\"ObjectName\" type=\"xsd:string\" default=\"" + objectName + "\"/>" +
        	request.substring(start + 50);

        // The method-name declaration is also 50 characters long, because "MethodName" and
        // "ObjectName" both have ten letters.
        start = request2.indexOf("<xsd:element name=\"MethodName\" type=\"xsd:string\"/>");
        String request3 = request2.substring(0,start) + 
    		"<xsd:element name=\"MethodName\" type=\"xsd:string\" default=\"" + methodName + "\"/>" +
    		request2.substring(start + 50);

        // The result keeps request3 up to the Request element declaration, inserts the envelope,
        // resumes at the Requesttype type, and stops before </xsd:schema>; the response schema is
        // then appended from Responsetype on and supplies the closing tag. Text between the
        // Request declaration and Requesttype is dropped, as is the response schema's header.
        int requestStart1 = request3.indexOf("<xsd:element name=\"Request\" type=\"Requesttype\"/>");
        int requestStart2 = request3.indexOf("<xsd:complexType name=\"Requesttype\">");
        int requestEnd=request3.indexOf("</xsd:schema>");
        int responseStart = response.indexOf("<xsd:complexType name=\"Responsetype\">");
        
        String element =
        		"	<xsd:element name=\"" + objectName + "_" + methodName + "\" type=\"envelope\"/>" +
        		"	<xsd:complexType name=\"envelope\">" +
    			"		<xsd:sequence>" +
    			"			<xsd:element name=\"Request\" type=\"Requesttype\"/>" +
    			"			<xsd:element name=\"Response\" type=\"Responsetype\"/>" +
    			"		</xsd:sequence>" +
    			"	</xsd:complexType>";
        
        return request3.substring(0,requestStart1) + element + 
        		request3.substring(requestStart2,requestEnd) + 
        		response.substring(responseStart);    	
    }
    
}
